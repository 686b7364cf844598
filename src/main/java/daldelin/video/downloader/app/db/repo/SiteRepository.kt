/*
 * Wraps the site DAO for UI code. Reads return Room LiveData. Insert and delete run the DAO call
 * on a new background thread and drop any exception, so callers get no result or error back.
 * Database.initDb must run before construction, because the siteDao field dereferences Database.db
 * with !!.
 */
package daldelin.video.downloader.app.db.repo

import daldelin.video.downloader.app.db.Database
import daldelin.video.downloader.app.history.History
import daldelin.video.downloader.app.sites.IconsPlusEntity
import daldelin.video.downloader.app.sites.SiteDao

import android.content.Context

import androidx.lifecycle.LiveData

class SiteRepository(context: Context) {

    val siteDao: SiteDao = Database.db!!.siteDao()
    /**
     * Created once, so allSites gives every observer the same LiveData.
     */
    private var liveSites: LiveData<List<IconsPlusEntity>> = siteDao.getAllDataLive()

    fun insert(site: IconsPlusEntity) {
        insertAsync(site)
    }

    fun delete(site: IconsPlusEntity) {
        deleteAsync(site)
    }


    /**
     * Unlike allSites, each read of this property asks the history DAO again for a LiveData.
     */
    val historyInUser: LiveData<List<History>>
        get() = Database.db!!.historyDao().getAllLive()

    val allSites: LiveData<List<IconsPlusEntity>>
        get() = liveSites


    fun insertAsync(site: IconsPlusEntity) {
        Thread {
            try {
                siteDao.insert(site)
            } catch (e: Exception) {
            }
        }.start()
    }


    private fun deleteAsync(site: IconsPlusEntity) {
        Thread {
            try {
                siteDao.delete(site)
            } catch (e: Exception) {
        }}.start()
    }
}
