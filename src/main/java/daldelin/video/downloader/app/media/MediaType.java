/*
 * Classifies a path by the lower-cased text after its last dot, matched against fixed lists;
 * isMedia accepts either list.
 */
package daldelin.video.downloader.app.media;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells images and videos apart by the file's extension.
 */
public class MediaType {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "webm", "mkv", "mov", "avi", "m4v");

    /**
     * Without a dot, lastIndexOf gives -1 and the whole path is used, so "clip" matches nothing,
     * while "a/B.MP4" gives "mp4".
     */
    private static String extension(String path) {
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isVideo(String path) {
        return VIDEOS.contains(extension(path));
    }

    public static boolean isMedia(String path) {
        return isVideo(path) || IMAGES.contains(extension(path));
    }
}
