/*
 * Singleton fetch callback that receives an updated request and does not use it.
 */
package daldelin.video.downloader.app

import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.Func

object UpdatedRequestFunc : Func<Request> {
    override fun call(updatedRequest: Request) {
    }
}
