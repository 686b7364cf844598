/*
 * Callbacks for a request that starts, then ends either with a parsed jsoup Document plus two
 * strings or with an error message.
 */
package daldelin.video.downloader.app.tabs.response

import org.jsoup.nodes.Document

interface ResponceListenerDialog {
    fun onStartedDial()
    fun onSuccessDial(maindoc: Document, socialtype: String, insta: String)
    fun onFailureDial(error: String)
}
