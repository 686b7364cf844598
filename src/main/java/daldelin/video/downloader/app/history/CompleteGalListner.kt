/*
 * Callbacks for actions on a file row: open, share, rename, delete and menu, each with a position.
 */
package daldelin.video.downloader.app.history

import java.io.File

interface CompleteGalListner {
    fun onOpenClick(file: File?, pos: Int)
    fun onShareClick(file: File?, pos: Int)
    fun onRenameClick(file: File?, pos: Int)
    fun onDeleteClick(file: File?, filepath: String?, pos: Int)
    fun onMenuClick(file: String?, pos: Int)
}
