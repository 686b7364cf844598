// Stand-in for com.tonyodev.fetch2.DefaultFetchNotificationManager of the Fetch download manager.
// This stand-in posts no notifications; it only carries the namespace-to-Fetch lookup the app
// supplies through FetchConfiguration.Builder.setNotificationManager.
package com.tonyodev.fetch2;

import android.content.Context;

public abstract class DefaultFetchNotificationManager {
    public DefaultFetchNotificationManager(Context context) {
    }

    public abstract Fetch getFetchInstanceForNamespace(String namespace);
}
