/*
 * Callback that receives a download's progress value and its estimated seconds remaining.
 */
package daldelin.video.downloader.app.fetching;

public interface DownloadProgressCallback {
    void onProgressUpdate(float progress, long etaInSeconds);

}
