/*
 * Declares the Room database at schema version 4, with tables for the site icon, bookmark and
 * history entities. It exposes three DAO accessors that Room implements when the database is
 * built.
 */
package daldelin.video.downloader.app.db

import daldelin.video.downloader.app.bookmarks.Bookmark
import daldelin.video.downloader.app.bookmarks.BookmarkDao
import daldelin.video.downloader.app.history.History
import daldelin.video.downloader.app.history.HistoryDao
import daldelin.video.downloader.app.sites.SiteDao
import daldelin.video.downloader.app.sites.IconsPlusEntity

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [IconsPlusEntity::class, Bookmark::class, History::class], version = 4)
abstract class AppDatabase : RoomDatabase() {
    abstract fun siteDao(): SiteDao
    abstract fun bookmarkDao(): BookmarkDao
    abstract fun historyDao(): HistoryDao
}
