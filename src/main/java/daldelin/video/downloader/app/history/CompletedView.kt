/*
 * Shows every file under the download folder, newest first, in a RecyclerView, and handles the row
 * actions its adapter reports through CompleteGalListner. The two-argument constructor inflates
 * the layout, binds the views and the adapter, and then calls refresh. refresh walks the folder
 * tree, sorts by modification time, and pushes the list to the adapter and its count to the total
 * label. Open, share, rename and delete act on the clicked file through intents, dialogs and
 * FileUtils. Rename and delete then call refresh, so the list and the files field match the disk
 * again.
 */
package daldelin.video.downloader.app.history

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.TabActivity
import daldelin.video.downloader.app.media.FullViewActivity
import daldelin.video.downloader.app.media.MediaType
import daldelin.video.downloader.app.paths.PathAddress
import daldelin.video.downloader.app.utils.StringUtils

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.File
import java.io.Serializable
import java.util.Collections

class CompletedView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context!!, attrs, defStyleAttr), CompleteGalListner {
    /**
     * Set by casting the constructor's context, so inflating this view outside a TabActivity
     * throws ClassCastException; it starts the intents and supplies content URIs.
     */
    lateinit var tabActivity: TabActivity
    /**
     * Holds the last scanned list, newest first. onOpenClick sends it whole with the clicked
     * position, so its order must match the rows.
     */
    private var files: ArrayList<File>? = null

    /**
     * Only this constructor, and the one-argument one that delegates here, inflates the layout and
     * sets the lateinit views. Calling the three-argument primary constructor alone leaves them
     * unset.
     */
    constructor(context: Context?, attrs: AttributeSet?) : this(context , attrs, 0) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_completed_view, this)
        completed_recycler_view = view.findViewById(R.id.completed_recycler_view)
        txt_total = view.findViewById(R.id.txt_total)
        img_delete = view.findViewById(R.id.img_delete)
        tabActivity = context as TabActivity
        viewManager = LinearLayoutManager(getContext())
        completedAdapter = CompletedAdapter(getContext(), this)
        completedAdapter.activity = tabActivity
        completed_recycler_view.setLayoutManager(viewManager)
        completed_recycler_view.setAdapter(completedAdapter)
        // Tapping the delete icon does nothing.
        img_delete.setOnClickListener { }

        // Runs last because it needs completedAdapter and txt_total already bound.
        refresh()
    }


    constructor(context: Context?) : this(context, null)
    fun refresh() {
        val parentDir: File = PathAddress.pathofdownload(context)
        // getListFilesmp4 never returns null, so this branch always runs; an empty folder shows a
        // total of 0.
        if (getListFilesmp4(parentDir) != null) {
            files = getListFilesmp4(parentDir)
            // Sorts by the sign of the Long difference, giving ascending modification time: times
            // 100 and 300 give -200, so the older file comes first.
            Collections.sort<File>(files, Comparator<File> { o1, o2 ->
                val l: Long = o1.lastModified() - o2.lastModified()
                when {
                    l > 0L -> 1
                    l == 0L -> 0
                    else -> -1
                }
            })
            // Reversing the ascending list makes it newest first, so [100, 300] becomes [300,
            // 100].
            Collections.reverse(files)
            completedAdapter.addItemsFiles(files!!)
            txt_total.setText("" + files!!.size)
        }
    }

    /**
     * These are set only in the two-argument constructor; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewManager: RecyclerView.LayoutManager
    lateinit var completedAdapter: CompletedAdapter
    lateinit var img_delete: ImageView
    lateinit var txt_total: TextView
    lateinit var completed_recycler_view: RecyclerView

    /**
     * Does the same scan and sort as refresh and hands the new list to the adapter too, so a
     * position in the list still indexes files.
     */
    fun update_UI() {
        val parentDir: File = PathAddress.pathofdownload(context)
        if (getListFilesmp4(parentDir) != null) {
            files = getListFilesmp4(parentDir)
            Collections.sort<File>(files, Comparator<File> { o1, o2 ->
                val l: Long = o1.lastModified() - o2.lastModified()
                when {
                    l > 0L -> 1
                    l == 0L -> 0
                    else -> -1
                }
            })
            Collections.reverse(files)
            completedAdapter.addItemsFiles(files!!)
            txt_total.text = "" + files!!.size
        }
    }

    /**
     * Collects every non-directory file below parentDir, recursing into subfolders in listFiles
     * order, with no extension filter. listFiles returns null for a missing or unreadable
     * directory, and that yields an empty list rather than an error.
     */
    private fun getListFilesmp4(parentDir: File): ArrayList<File> {
        val inFiles: ArrayList<File> = ArrayList<java.io.File>()
        val files: Array<File>? = parentDir.listFiles()
        if (files != null) {
            for (file in files) {
                if (file.isDirectory()) {
                    inFiles.addAll(getListFilesmp4(file))

                } else {
                    inFiles.add(file)
                }
            }

        }
        return inFiles
    }

    /**
     * Returns the text from the last dot onward, dot included. "clip.final.mp4" gives ".mp4",
     * "video" gives "", and null gives null. A dot in a folder name also matches, so "a.b/c" gives
     * ".b/c".
     */
    fun getExtension(uri: String?): String? {
        if (uri == null) {
            return null
        }
        val dot = uri.lastIndexOf(".")
        return if (dot >= 0) {
            uri.substring(dot)
        } else {
            // No extension.
            ""
        }
    }

    override fun onShareClick(file: File?, pos: Int) {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.type = "video/*"
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        // The URI comes from the FileProvider whose authority is the package name plus
        // ".provider". The read-grant flag lets the chosen app open it, and a null file throws at
        // the !! here.
        share.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(
                tabActivity, tabActivity.getPackageName() + ".provider", file!!))
        tabActivity.startActivity(Intent.createChooser(share, "Share via :"))
    }

    override fun onOpenClick(file: File?, pos: Int) {
        // MediaType decides the route. Media files open in FullViewActivity with the whole list
        // and the clicked index. Any other file goes to an outside app through ACTION_VIEW.
        if (MediaType.isMedia(file!!.getAbsolutePath())) {
            try {
                val i = Intent(tabActivity, FullViewActivity::class.java)
                // ArrayList is Serializable, so the whole list fits into one extra.
                i.putExtra("ImageDataFile", files as Serializable?)
                i.putExtra("Position", pos)
                tabActivity.startActivity(i)
            } catch (e: Exception) {

                e.printStackTrace();
                Toast.makeText(tabActivity, "No application to open file", Toast.LENGTH_SHORT).show()
            }

        } else {
            // Builds the content URI from the package name plus ".fileprovider", then asks the
            // content resolver for its MIME type. If no app accepts the intent, startActivity
            // throws and a toast reports it.
            val uri = FileProvider.getUriForFile(tabActivity, context.packageName + ".fileprovider", file)
            val cR = tabActivity.contentResolver
            val mime = cR.getType(uri)
            val openVideoIntent = Intent()
            openVideoIntent.action = Intent.ACTION_VIEW
            openVideoIntent.setDataAndType(uri, mime)
            openVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                tabActivity.startActivity(openVideoIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(tabActivity, "No application to open file", Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun onRenameClick(file: File?, pos: Int) {
        // set up the AlertDialog
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Rename This File")

        val input = EditText(context)
        builder.setView(input)

        builder.setPositiveButton("OK") { dialog, which ->
            if (input.editableText.toString().length == 0) {
                input.setError("enter valid name")
            } else {
                val path: String = file!!.getAbsolutePath()
                val s: String =
                    StringUtils.getExtension(file.name)
                // The typed text replaces the base name, and the old extension, dot included, is
                // appended.
                val newName = input.text.toString() + s
                // renameTarget gets the old absolute path and only the new file name; refresh then
                // rescans so the list shows the new name.
                FileUtils.renameTarget(path, newName)
                refresh()
                dialog.dismiss()
            }
        }
        builder.setNegativeButton(
            "CANCEL"
        ) { dialog, which -> dialog.cancel() }
        val dialog = builder.create()
        dialog.show()

    }

    override fun onDeleteClick(file: File?, filepath: String?, pos: Int) {
        val builder = AlertDialog.Builder(context)
        // Asks for confirmation, with the file name in the message. Only the delete button acts;
        // cancel has a null listener, so it just closes the dialog.
        builder.setMessage(context.getString(R.string.delete_title, file!!.name))
            .setPositiveButton(
                R.string.delete
            ) { dialog, id ->
                try {
                    FileUtils.deleteTarget(file.getAbsolutePath())
                    // Removes the row at pos before refresh rescans and resets the list. An
                    // exception from these steps is only printed.
                    completedAdapter.remove(pos)
                    refresh()

                } catch (e: Exception) {

                    e.printStackTrace()
                }

            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Menu clicks are accepted and ignored.
     */
    override fun onMenuClick(file: String?, pos: Int) {

    }
}
