/*
 * Keeps one process-wide AppDatabase, built on the first initDb call; later calls keep the
 * existing instance.
 */
package daldelin.video.downloader.app.db

import android.content.Context

import androidx.room.Room

object Database {
    var db: AppDatabase? = null
    fun initDb(context: Context) {
        if (Database.db == null) {
            db = Room.databaseBuilder(context, AppDatabase::class.java, "Mycrustadb").build()
        }
    }
}
