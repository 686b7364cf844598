/*
 * A Room row in the table HistoryEntity; a null uid lets Room generate the key on insert.
 */
package daldelin.video.downloader.app.history

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "HistoryEntity")
data class History(@PrimaryKey(autoGenerate = true) @ColumnInfo(
    name = "uid"
) val uid: Int?, @ColumnInfo(name = "Title") val title: String?, @ColumnInfo(
    name = "Address"
) val address: String?, @ColumnInfo(name = "DateTime") val time: Long)
