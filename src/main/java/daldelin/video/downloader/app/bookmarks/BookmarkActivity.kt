/*
 * Reads all bookmarks inside Coroutines.io, turns each one into a title/url map, and installs a
 * two-line SimpleAdapter on the UI thread; a tap reads the url back from that map.
 */
package daldelin.video.downloader.app.bookmarks

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.db.Database
import daldelin.video.downloader.app.paths.Coroutines
import daldelin.video.downloader.app.tabs.TabInfo

import android.os.Bundle
import android.widget.ListView
import android.widget.SimpleAdapter

import androidx.appcompat.app.AppCompatActivity

/**
 * Lists the stored bookmarks; a tap opens one in the current tab and returns to the browser.
 */
class BookmarkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmark)
        val list = findViewById<ListView>(R.id.bookmark_list)
        // Each item is one of the maps built below, and its url value comes from the non-null
        // Bookmark.url.
        list.setOnItemClickListener { _, _, position, _ ->
            val bookmark = list.getItemAtPosition(position) as Map<*, *>
            TabInfo.activity.reloadCurrentTab(bookmark["url"] as String)
            finish()
        }
        Coroutines.io {
            // With no open database, orEmpty yields an empty list, so the screen shows no rows
            // instead of failing.
            val rows = Database.db?.bookmarkDao()?.getAll().orEmpty().map { mapOf("title" to it.title, "url" to it.url) }
            // Views may only be changed on the UI thread, so the adapter is set there, and the
            // list stays empty until then.
            runOnUiThread {
                list.adapter = SimpleAdapter(
                    this, rows, android.R.layout.simple_list_item_2,
                    arrayOf("title", "url"), intArrayOf(android.R.id.text1, android.R.id.text2)
                )
            }
        }
    }
}
