// Stand-in for com.tonyodev.fetch2.FetchConfiguration of the Fetch download manager.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2core.Downloader;

public class FetchConfiguration {
    final Context context;
    final int concurrentLimit;
    final boolean retryOnNetworkGain;
    final Downloader httpDownloader;
    /**
     * notificationManager is kept but never read here, so no notifications appear; Fetch posts
     * download notifications through it.
     */
    final DefaultFetchNotificationManager notificationManager;

    private FetchConfiguration(Builder b) {
        context = b.context;
        concurrentLimit = b.concurrentLimit;
        retryOnNetworkGain = b.retryOnNetworkGain;
        httpDownloader = b.httpDownloader;
        notificationManager = b.notificationManager;
    }

    public static class Builder {
        private final Context context;
        private int concurrentLimit = 1;
        private boolean retryOnNetworkGain;
        private Downloader httpDownloader;
        private DefaultFetchNotificationManager notificationManager;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder enableRetryOnNetworkGain(boolean enabled) {
            retryOnNetworkGain = enabled;
            return this;
        }

        public Builder setHttpDownloader(Downloader downloader) {
            httpDownloader = downloader;
            return this;
        }

        public Builder setNotificationManager(DefaultFetchNotificationManager manager) {
            notificationManager = manager;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
