package daldelin.video.downloader.app.history

import java.io.File

object FileUtils {
    // Renames the file within its own folder; newName is the whole new file name.
    fun renameTarget(path: String, newName: String): Boolean {
        val file = File(path)
        return file.renameTo(File(file.parentFile, newName))
    }

    fun deleteTarget(path: String): Boolean = File(path).delete()
}
