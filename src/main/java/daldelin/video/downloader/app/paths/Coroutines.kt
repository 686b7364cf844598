/*
 * Runs a suspend block on Dispatchers.IO in a new scope that nothing owns, so only the returned
 * Job can cancel it.
 */
package daldelin.video.downloader.app.paths

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object Coroutines {
    fun io(work: suspend () -> Unit): Job =
        CoroutineScope(Dispatchers.IO).launch { work() }
}
