/*
 * Room access to table Bookmark: read every row, or insert one.
 */
package daldelin.video.downloader.app.bookmarks

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface BookmarkDao {
    @Query("SELECT * FROM Bookmark")
    fun getAll(): List<Bookmark>

    @Insert
    fun insert(bookmark: Bookmark)
}
