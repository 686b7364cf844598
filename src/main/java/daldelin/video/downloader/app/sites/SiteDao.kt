package daldelin.video.downloader.app.sites

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface SiteDao {
    /**
     * LiveData queries run off the main thread and emit again whenever the sitesicon table changes.
     */
    @Query("SELECT * FROM sitesicon")
    fun getAll() : LiveData<List<IconsPlusEntity>>

    @Query("SELECT * FROM sitesicon")
    fun getAllDataLive() : LiveData<List<IconsPlusEntity>>

    /**
     * Synchronous, so Room rejects calls from the main thread by default.
     */
    @Query("SELECT * FROM sitesicon")
    fun getAllData() : List<IconsPlusEntity>


    /**
     * Filters on the type column, not on ext.
     */
    @Query("SELECT * FROM sitesicon WHERE `type` = :type")
    fun findByType(type : String): LiveData<List<IconsPlusEntity>>

    /**
     * Default conflict strategy aborts, so inserting an existing id throws.
     */
    @Insert
    fun insert(site: IconsPlusEntity)

   @Delete
    fun delete(site: IconsPlusEntity)
}
