package daldelin.video.downloader.app.tabs

import daldelin.video.downloader.app.BrowserMode
import daldelin.video.downloader.app.TabActivity
import daldelin.video.downloader.app.WebView
import daldelin.video.downloader.app.views.FrontPageView

import com.crustabrowser.android.R

/**
 * Shared tab views, kept index-aligned with TabInfo so one currentIndex addresses both.
 */
object FrontInfo {
    lateinit var activity: TabActivity
    var normalTabs: MutableList<FrontPageView> = ArrayList()
    var incognitoTabs: MutableList<FrontPageView> = ArrayList()
    var currentIndex = -1
    var mode: BrowserMode = BrowserMode.Normal

    fun count(): Int {
        return if (mode == BrowserMode.Normal) normalTabs.size else incognitoTabs.size
    }

    fun addTabFront(front: FrontPageView) {
        if (mode == BrowserMode.Normal) {
            // The new tab becomes current; its index is the size before adding.
            currentIndex = normalTabs.size
            normalTabs.add(front)
        } else {
            currentIndex = incognitoTabs.size
            incognitoTabs.add(front)
        }
    }

    fun removeTabFront(index: Int) {
        if (mode == BrowserMode.Normal) {
            normalTabs[index].removeAllViews()
            normalTabs.removeAt(index)
            // A tab closed before the current one moves current back one, so it stays selected;
            // closing the current one moves back to its neighbour, and from 0 it wraps to the last
            // tab, e.g. 3 tabs, remove index 0 while current, current becomes 1.
            if (index <= currentIndex)
                currentIndex--
            if (currentIndex < 0)
                currentIndex = normalTabs.size - 1

        }
    }

    fun removeAllTabsFront() {
        if (mode == BrowserMode.Normal) {
            for (tab in normalTabs) {
                tab.removeAllViews() //here i am destroying the views of every normal tab
            }
            normalTabs.clear() //here i am cleaning all normal tabs from the array list

            currentIndex = -1 //here i am resetting the current index as no tab is left
        }
    }

    fun front_tab(index: Int): FrontPageView {
        return if (mode == BrowserMode.Normal) normalTabs[index] else incognitoTabs[index]
    }

    /**
     * Throws IndexOutOfBoundsException while currentIndex is -1, i.e. no tab exists.
     */
    fun currentFrontTab(): FrontPageView {
        return front_tab(currentIndex)
    }

    /**
     * Null if the tab's layout has no web_view child.
     */
    fun frontView(index: Int): WebView? {
        return if (mode == BrowserMode.Normal) normalTabs[index].findViewById(R.id.web_view) else incognitoTabs[index].findViewById(
            R.id.web_view
        )
    }

    fun currentFrontView(): WebView? {
        return frontView(currentIndex)
    }
}
