// Stand-in for com.tonyodev.fetch2.FetchListener of the Fetch download manager. Fetch calls these
// on the main thread.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/**
 * Every callback has an empty default here; in Fetch they are abstract, and AbstractFetchListener
 * supplies the empty bodies.
 */
public interface FetchListener {
    default void onAdded(Download download) {}

    default void onQueued(Download download, boolean waitingOnNetwork) {}

    default void onWaitingNetwork(Download download) {}

    default void onCompleted(Download download) {}

    default void onError(Download download, Error error, Throwable throwable) {}

    default void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {}

    default void onStarted(Download download, List<DownloadBlock> downloadBlocks, int totalBlocks) {}

    default void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {}

    default void onPaused(Download download) {}

    default void onResumed(Download download) {}

    default void onCancelled(Download download) {}

    default void onRemoved(Download download) {}

    default void onDeleted(Download download) {}
}
