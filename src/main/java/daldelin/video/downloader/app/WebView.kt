/*
 * Collaborators reach this view through its setters after construction, and each handler calls
 * them null-safely, so an unset one is skipped. Every page start, page finish and resource request
 * passes through the WebViewClient set in init. matchPage and matchMedia turn a URL into a link
 * and a type, and report forwards them together with this view's position in TabInfo.tabs.
 * TabInfo's tab lists are the shared state read both for that position and for spotting private
 * tabs.
 */
package daldelin.video.downloader.app

import daldelin.video.downloader.app.adblock.Adblocker
import daldelin.video.downloader.app.db.Database
import daldelin.video.downloader.app.history.History
import daldelin.video.downloader.app.paths.Coroutines
import daldelin.video.downloader.app.tabs.Tab
import daldelin.video.downloader.app.tabs.TabInfo

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar

import java.io.ByteArrayInputStream

/**
 * A tab's browser. Tells its WebInterface of page starts and of video links (a vimeo.com/<id> page,
 * a page of a site the download backend reads, a request for a video file), records finished pages
 * in history (not in private tabs nor the home page) and answers requests to ad hosts with nothing.
 */
class WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.webkit.WebView(context, attrs) {

    private var mActivity: TabActivity? = null
    private var mWebInterface: WebInterface? = null
    private var mProgressBar: ProgressBar? = null
    private var mImgView: ImageView? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: android.webkit.WebView, url: String, favicon: Bitmap?) {
                // The interface is told of the new page before matchPage can report a link for it.
                mWebInterface?.patternMatchUrlStart(url)
                mProgressBar?.visibility = View.VISIBLE
                mImgView?.visibility = View.VISIBLE
                matchPage(url)
            }

            override fun onPageFinished(view: android.webkit.WebView, url: String) {
                mProgressBar?.visibility = View.GONE
                mImgView?.visibility = View.GONE
                // For example, a page finished in a tab listed in TabInfo.incognitoTabs gets an
                // index of 0 or more and is not saved; any URL that contains the home URL is
                // skipped too.
                if (!url.contains(HOME) && indexIn(TabInfo.incognitoTabs) < 0) {
                    val history = History(null, view.title, url, System.currentTimeMillis())
                    // The insert runs through Coroutines.io, off the UI thread, and a null
                    // Database.db skips it.
                    Coroutines.io { Database.db?.historyDao()?.insert(history) }
                }
            }

            // Returning null lets the WebView fetch the resource itself, after the URL has been
            // checked for a video extension.
            override fun shouldInterceptRequest(view: android.webkit.WebView, request: WebResourceRequest): WebResourceResponse? {
                if (Adblocker.isAd(request.url.host))
                    // Ad requests get an empty plain-text body, so the page still receives a
                    // reply.
                    return WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))
                matchMedia(request.url)
                return null
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                mProgressBar?.progress = newProgress
            }
        }
    }

    fun setActivity(activity: TabActivity) {
        mActivity = activity
    }

    fun setWebInterface(webInterface: WebInterface) {
        mWebInterface = webInterface
    }

    fun setProgressBar(progressBar: ProgressBar) {
        mProgressBar = progressBar
    }

    fun setImg_view_main_web(imageView: ImageView) {
        mImgView = imageView
    }

    fun loadHome() {
        loadUrl(HOME)
    }

    fun search(url: String) {
        loadUrl(url)
    }

    /**
     * Compares the web_view inside each tab with this view by identity; the result is -1 when no
     * tab holds it.
     */
    private fun indexIn(tabs: List<Tab>): Int = tabs.indexOfFirst { it.findViewById<WebView>(R.id.web_view) === this }

    private fun matchPage(url: String) {
        val uri = Uri.parse(url)
        val host = uri.host?.lowercase() ?: ""
        val vimeo = VIMEO.find(url)
        when {
            vimeo != null -> report(vimeo.groupValues[1], "vimeo")
            ONLINE.any { host == it || host.endsWith(".$it") } -> report(url, "online")
            else -> matchMedia(uri)
        }
    }

    private fun matchMedia(uri: Uri) {
        // Only the path is tested, so a query string does not hide the extension: /clips/a.MP4?x=1
        // has the path /clips/a.MP4 and reports the type mp4. No match returns without reporting.
        val ext = VIDEO.find(uri.path ?: "")?.groupValues?.get(1) ?: return
        report(uri.toString(), ext.lowercase())
    }

    /**
     * Requests arrive off the main thread; the tab's button is changed on it.
     */
    private fun report(link: String, type: String) {
        mActivity?.runOnUiThread {
            mWebInterface?.patternMatchUrl(indexIn(TabInfo.tabs), link, type)
        }
    }

    companion object {
        const val HOME = "crusta://home"
        /**
         * The id must be followed by /, ?, # or the end of the URL, so vimeo.com/123abc is not
         * matched.
         */
        private val VIMEO = Regex("^https?://(?:www\\.)?vimeo\\.com/(\\d+)(?:[/?#]|$)", RegexOption.IGNORE_CASE)
        private val VIDEO = Regex("\\.(mp4|webm|3gp|mkv|mov|m4v)$", RegexOption.IGNORE_CASE)
        private val ONLINE = listOf("facebook.com", "instagram.com", "twitter.com", "x.com", "tiktok.com", "likee.com", "likee.video")
    }
}
