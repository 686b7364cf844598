package daldelin.video.downloader.app.wstatus;

/**
 * The app's own FileProvider subclass, registered in the manifest.
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
