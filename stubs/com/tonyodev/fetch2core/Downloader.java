// Stand-in for com.tonyodev.fetch2core.Downloader of the Fetch download manager: makes the HTTP
// calls Fetch runs.
package com.tonyodev.fetch2core;

import okhttp3.Call;
import okhttp3.Request;

public interface Downloader {
    enum FileDownloaderType { SEQUENTIAL }

    Call newCall(Request request);
}
