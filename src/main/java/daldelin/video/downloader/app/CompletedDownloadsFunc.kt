/*
 * Singleton fetch callback for a list of completed downloads that ignores the list.
 */
package daldelin.video.downloader.app

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

object CompletedDownloadsFunc : Func<List<Download>> {
    override fun call(result: List<Download>) {
    }
}
