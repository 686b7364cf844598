package daldelin.video.downloader.app.wstatus;

/**
 * Declares no members; it only names a type in this package.
 */
public class FileProvider {
}
