/*
 * Singleton fetch callback for a list of started downloads. It reads the list inside a try that
 * prints any exception.
 */
package daldelin.video.downloader.app

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

object StartedDownloadsFunc : Func<List<Download>> {
    override fun call(result: List<Download>) {
        try {
            val size = result.size
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
