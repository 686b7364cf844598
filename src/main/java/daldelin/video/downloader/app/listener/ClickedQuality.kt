/*
 * Callbacks from a list of VideoFormat entries: three pass the row position with a possibly null
 * VideoFormat, and getadapterdismiss passes nothing.
 */
package daldelin.video.downloader.app.listener

import daldelin.video.downloader.app.fetching.mapper.VideoFormat

interface ClickedQuality {
    fun getadapterdownloadmodel(position: Int, downModel: VideoFormat?)
    fun getadapterdismiss()
    fun getadpaterpositionmodel(position: Int, downModel: VideoFormat?)
    fun watchadpaterpositionmodel(position: Int, downModel: VideoFormat?)
}
