// Stand-in for com.tonyodev.fetch2.Download of the Fetch download manager. Listeners and queries
// get copies; Fetch keeps the live record.
package com.tonyodev.fetch2;

import android.net.Uri;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Download is a class with a handful of fields here, while in Fetch it is an interface that also
 * carries tags, extras and more.
 */
public class Download implements Cloneable {
    final int id;
    final String url;
    final String file;
    final Map<String, String> headers;
    final Priority priority;
    final long created = System.currentTimeMillis();
    Status status = Status.ADDED;
    Error error = Error.NONE;
    long downloaded;
    long total = -1;
    okhttp3.Call call;

    Download(Request request) {
        id = request.getId();
        url = request.url;
        file = request.file;
        headers = new LinkedHashMap<>(request.headers);
        priority = request.getPriority();
    }

    Download copy() {
        try {
            return (Download) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public int getId() { return id; }

    public String getUrl() { return url; }

    public String getFile() { return file; }

    public Uri getFileUri() { return Uri.fromFile(new File(file)); }

    public Status getStatus() { return status; }

    public Error getError() { return error; }

    public long getDownloaded() { return downloaded; }

    /** -1 while the size is unknown. */
    public long getTotal() { return total; }

    public long getCreated() { return created; }

    /** Percent done, -1 while the size is unknown. */
    public int getProgress() { return total > 0 ? (int) (downloaded * 100 / total) : -1; }
}
