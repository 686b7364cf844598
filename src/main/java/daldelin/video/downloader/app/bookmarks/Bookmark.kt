/*
 * Room row of table Bookmark; the title may be null, and a uid of 0 lets the database assign an
 * id.
 */
package daldelin.video.downloader.app.bookmarks

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Bookmark")
data class Bookmark(
    @ColumnInfo(name = "title") val title: String?,
    @ColumnInfo(name = "url") val url: String,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "uid") val uid: Int = 0
)
