/*
 * Callback contract with a dialog hook for an optional format list and a page-start URL notice.
 */
package daldelin.video.downloader.app

import daldelin.video.downloader.app.fetching.mapper.VideoFormat

interface DownInterface {
    fun saveMyDialog(videoFormatList: List<VideoFormat>? = null)

    fun updatedonPagestart(urlpagestart: String)
}
