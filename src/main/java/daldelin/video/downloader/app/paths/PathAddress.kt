package daldelin.video.downloader.app.paths

import android.content.Context
import android.os.Environment

import java.io.File

/**
 * The downloads folder: an app folder in the shared Download directory, made when missing.
 */
object PathAddress {
    private const val FOLDER = "SavedVideos"

    @JvmStatic
    fun pathofdownload(context: Context?): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FOLDER)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
