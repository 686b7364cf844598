/*
 * All state is held in a singleton for the whole process. tabs is the ordered list and
 * currentIndex points into it. incognitoTabs holds the same Tab objects for tabs added while mode
 * was Incognito. addTab selects the new tab, and removing a tab destroys its WebView.
 */
package daldelin.video.downloader.app.tabs

import daldelin.video.downloader.app.BrowserMode
import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.TabActivity
import daldelin.video.downloader.app.WebView

/**
 * The open tabs, private ones included, in the order of FrontInfo's front pages, so one
 * currentIndex addresses both; incognitoTabs names the private ones.
 */
object TabInfo {
    lateinit var activity: TabActivity
    var tabs: MutableList<Tab> = ArrayList()
    var incognitoTabs: MutableList<Tab> = ArrayList()
    /**
     * -1 means no tab is selected; currentTab and currentWebView throw while it is -1.
     */
    var currentIndex = -1
    var mode: BrowserMode = BrowserMode.Normal

    /**
     * Affects only tabs added later; existing tabs keep their membership in incognitoTabs.
     */
    fun changeMode(incognito: Boolean) {
        mode = if (incognito) BrowserMode.Incognito else BrowserMode.Normal
    }

    fun count(): Int = tabs.size

    fun addTab(tab: Tab) {
        // The size before the add is the new tab's index, so with two tabs the new one becomes
        // index 2 and current.
        currentIndex = tabs.size
        tabs.add(tab)
        if (mode == BrowserMode.Incognito) incognitoTabs.add(tab)
    }

    fun removeTab(index: Int) {
        val tab = tabs.removeAt(index)
        incognitoTabs.remove(tab)
        close(tab)
        // Removing the current tab or an earlier one moves the index down by one. With tabs 0..3
        // and current 2, removing 1 keeps the same tab at index 1, and removing 2 selects the tab
        // before it.
        if (index <= currentIndex)
            currentIndex--
        if (currentIndex < 0)
            // Reached when index 0 was current and was removed; selection wraps to the last tab,
            // or stays -1 when no tabs remain.
            currentIndex = tabs.size - 1
    }

    fun removeAllTabs() {
        tabs.forEach { close(it) }
        tabs.clear()
        incognitoTabs.clear()
        currentIndex = -1
    }

    /**
     * The WebView is looked up before removeAllViews, because after that call it is no longer in
     * the tab and findViewById would miss it.
     */
    private fun close(tab: Tab) {
        val webView = tab.findViewById<WebView>(R.id.web_view)
        tab.removeAllViews()
        webView.destroy()
    }

    fun currentTab(): Tab = tabs[currentIndex]

    fun webView(index: Int): WebView = tabs[index].findViewById(R.id.web_view)

    fun currentWebView(): WebView = webView(currentIndex)
}
