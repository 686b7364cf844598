package daldelin.video.downloader.app.db.repo

import daldelin.video.downloader.app.db.Database
import daldelin.video.downloader.app.history.History
import daldelin.video.downloader.app.sites.IconsPlusEntity
import daldelin.video.downloader.app.sites.SiteDao

import android.content.Context

import androidx.lifecycle.LiveData

class SiteRepository(context: Context) {

    val siteDao: SiteDao = Database.db!!.TaskDao()
    /**
     * Created once, so allNotes gives every observer the same LiveData.
     */
    private var livedataVault: LiveData<List<IconsPlusEntity>> = siteDao.getAllDataLive()

    fun insert(vaultentity: IconsPlusEntity) {
        insertAsync(vaultentity)
    }

    fun delete(vaultentity: IconsPlusEntity) {
        deleteAsync(vaultentity)
    }


    /**
     * Each read queries the DAO again and returns a new LiveData.
     */
    val historyInUser: LiveData<List<History>>
        get() = Database.db!!.historyDao().getAlLive()

    val allNotes: LiveData<List<IconsPlusEntity>>
        get() = livedataVault


    /**
     * Runs off the main thread, where Room rejects queries by default. Failures are swallowed, and
     * separate calls finish in no set order.
     */
    fun insertAsync(vaultentity: IconsPlusEntity) {
        Thread {
            try {
                siteDao.insert(vaultentity)
            } catch (e: Exception) {
            }
        }.start()
    }


    private fun deleteAsync(vaultentity: IconsPlusEntity) {
        Thread {
            try {
                siteDao.deleteWord(vaultentity)
            } catch (e: Exception) {
        }}.start()
    }
}
