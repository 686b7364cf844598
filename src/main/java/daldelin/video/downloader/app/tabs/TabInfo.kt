package daldelin.video.downloader.app.tabs

import daldelin.video.downloader.app.BrowserMode
import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.TabActivity
import daldelin.video.downloader.app.WebView

/**
 * The open tabs, one list per mode; FrontInfo keeps the front pages beside them.
 */
object TabInfo {
    lateinit var activity: TabActivity
    var normalTabs: MutableList<Tab> = ArrayList()
    var incognitoTabs: MutableList<Tab> = ArrayList()
    var currentIndex = -1
    var mode: BrowserMode = BrowserMode.Normal

    private fun tabs(): MutableList<Tab> = if (mode == BrowserMode.Normal) normalTabs else incognitoTabs

    fun changeMode(incognito: Boolean) {
        mode = if (incognito) BrowserMode.Incognito else BrowserMode.Normal
    }

    fun count(): Int = tabs().size

    fun addTab(tab: Tab) {
        currentIndex = tabs().size
        tabs().add(tab)
    }

    fun removeTab(index: Int) {
        close(tabs().removeAt(index))
        currentIndex--
        if (currentIndex < 0)
            currentIndex = tabs().size - 1
    }

    fun removeAllTabs() {
        tabs().forEach { close(it) }
        tabs().clear()
        currentIndex = -1
    }

    private fun close(tab: Tab) {
        val webView = tab.findViewById<WebView>(R.id.web_view)
        tab.removeAllViews()
        webView.destroy()
    }

    fun currentTab(): Tab = tabs()[currentIndex]

    fun webView(index: Int): WebView = tabs()[index].findViewById(R.id.web_view)

    fun currentWebView(): WebView = webView(currentIndex)
}
