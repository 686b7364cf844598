/*
 * Runnable that writes one bookmark through the database's bookmark DAO. A null bookmark, database
 * or DAO skips the insert without error.
 */
package daldelin.video.downloader.app

import daldelin.video.downloader.app.bookmarks.Bookmark
import daldelin.video.downloader.app.db.Database

internal class BookmarkInsertRunnable(private val bookmark: Bookmark?) : Runnable {
    override fun run() {
        bookmark?.let { it ->
            Database.db?.bookmarkDao()?.insert(it)
        }
    }
}
