/*
 * Singleton fetch callback for a download error that does not act on it.
 */
package daldelin.video.downloader.app

import com.tonyodev.fetch2core.Func

object ErrorFunc : Func<com.tonyodev.fetch2.Error> {
    override fun call(error: com.tonyodev.fetch2.Error) {
    }
}
