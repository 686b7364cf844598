// Stand-in for com.tonyodev.fetch2okhttp.OkHttpDownloader of the Fetch download manager.
package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2core.Downloader;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpDownloader implements Downloader {
    private final OkHttpClient client = new OkHttpClient();

    /** SEQUENTIAL: each file over one connection, the only kind there is. */
    public OkHttpDownloader(FileDownloaderType fileDownloaderType) {
    }

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
