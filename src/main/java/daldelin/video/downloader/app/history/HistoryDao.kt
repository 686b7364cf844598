/*
 * Room queries on HistoryEntity: a one-time or observed read of all rows, insert and delete of
 * single rows, and removal of every row.
 */
package daldelin.video.downloader.app.history

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface HistoryDao {
    @Query("SELECT * FROM HistoryEntity")
    fun getAll(): List<History>

    @Query("SELECT * FROM HistoryEntity")
    fun getAllLive(): LiveData<List<History>>

    @Insert
    fun insert(history: History)

    @Delete
    fun delete(history: History)

    @Query("DELETE FROM HistoryEntity")
    fun nukeTable()
}
