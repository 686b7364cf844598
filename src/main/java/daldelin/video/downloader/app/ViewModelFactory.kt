/*
 * Whatever ViewModel class is requested, this returns a new PageViewModel built on the given
 * repository, cast unchecked to that type.
 */
package daldelin.video.downloader.app

import daldelin.video.downloader.app.db.repo.SiteRepository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val repository: SiteRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PageViewModel(repository) as T
}
