/*
 * Callback for download actions, each of which takes a download id, plus a request to refresh the
 * list.
 */
package daldelin.video.downloader.app.history;

public interface ActionListener {
    void onPauseDownload(int DownloadId);
    void onResumeDownload(int DownloadId);
    void onRetryDownload(int DownloadId);
    void onRemoveDownload(int DownloadId);

    void onRefresh();
}
