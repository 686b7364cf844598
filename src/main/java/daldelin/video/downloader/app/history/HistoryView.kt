/*
 * Shows the stored history entries in a vertical list and offers a clear-all action behind a
 * confirmation dialog. The two-argument constructor inflates the layout, takes the hosting
 * TabActivity from the context, and gives it to a HistorybasicAdapter that loads and draws the
 * rows. Confirming the dialog deletes the table on a background thread and then asks the adapter
 * to reload.
 */
package daldelin.video.downloader.app.history

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.TabActivity
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import daldelin.video.downloader.app.db.Database
import android.os.AsyncTask

/**
 * The lateinit fields are set only in the two-argument constructor's body, so this constructor
 * alone leaves them unassigned; a null context fails at the !! here.
 */
class HistoryView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context!!, attrs, defStyleAttr) {
    lateinit var tab_recycler_view: RecyclerView
    lateinit var img_delete: ImageView
    lateinit var toolbar: Toolbar

    lateinit var tabActivity: TabActivity

    lateinit var viewAdapter: HistorybasicAdapter
    lateinit var viewManager: RecyclerView.LayoutManager

    constructor(context: Context?, attrs: AttributeSet? = null) : this(context, attrs, 0) {
        val view = LayoutInflater.from(context).inflate(R.layout.history_view, this)
        tab_recycler_view = view.findViewById(R.id.tab_recycler_view)
        img_delete = view.findViewById(R.id.img_delete)

        // The context must be a TabActivity, or this cast throws ClassCastException.
        tabActivity = context as TabActivity

        viewManager = LinearLayoutManager(context)
        // tabActivity must be set before any row is tapped, because the adapter's click handlers
        // read it.
        viewAdapter = HistorybasicAdapter().apply { tabActivity = this@HistoryView.tabActivity }

        tab_recycler_view.apply {
            setLayoutManager(viewManager)
            adapter = viewAdapter
        }

        img_delete.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Clear all History?")
            builder.setMessage("This cannot be undone")
            val dialogClickListener =
                DialogInterface.OnClickListener { dialog, which ->
                    //Yes button clicked
                    AsyncTask.execute {
                        // The delete and the reload run in order on the same background task, so
                        // the reload reads the emptied table; a null database skips the delete but
                        // still reloads.
                        Database.db?.historyDao()?.nukeTable()
                        viewAdapter.onresume()
                    }
                }
            builder.setPositiveButton("Yes", dialogClickListener)
            // No only closes the dialog.
            builder.setNegativeButton("No") { _, _ -> }
            val alertDialog = builder.create()
            alertDialog.show()
        }
    }

    fun resume() {

    }

}
