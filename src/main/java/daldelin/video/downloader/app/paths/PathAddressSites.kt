/*
 * Returns a "Sites" folder under the app's external files directory, creating it and any missing
 * parents first.
 */
package daldelin.video.downloader.app.paths

import android.content.Context

import java.io.File

object PathAddressSites {
    @JvmStatic
    fun pathofdownload(context: Context): File {
        val dir = File(context.getExternalFilesDir(null), "Sites")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }
}
