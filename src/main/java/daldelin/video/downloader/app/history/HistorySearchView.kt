/*
 * Hosts the history list in a frame layout, wiring a HistorySearchAdapter to a vertical
 * RecyclerView and a clear-all button. Its Context must be a TabActivity, which is passed to each
 * adapter it creates. After the user confirms, clearing empties the history table in the
 * background and swaps in a fresh, empty adapter.
 */
package daldelin.video.downloader.app.history

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.TabActivity
import daldelin.video.downloader.app.db.Database
import android.content.Context
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Only the secondary constructor inflates the layout and sets the lateinit fields.
 */
class HistorySearchView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context!!, attrs, defStyleAttr) {
    lateinit var tab_recycler_view: RecyclerView
    lateinit var img_delete: ImageView
    lateinit var toolbar: Toolbar

    lateinit var tabActivity: TabActivity

    fun resume() {
    }

    lateinit var viewAdapter: HistorySearchAdapter
    lateinit var viewManager: RecyclerView.LayoutManager

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : this(context, attrs, 0) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.history_view, this)

        tab_recycler_view = v.findViewById(R.id.tab_recycler_view)
        img_delete = v.findViewById(R.id.img_delete)
        // The cast throws ClassCastException under any other Context.
        tabActivity = context as TabActivity


        viewManager = LinearLayoutManager(context)
        // Starting with null gives an empty list that a search seeds from the displayed rows.
        viewAdapter = HistorySearchAdapter(null)
        viewAdapter.tabActivity = tabActivity
        tab_recycler_view.layoutManager = viewManager
        tab_recycler_view.adapter = viewAdapter

        img_delete.setOnClickListener{
            val dialogBuilder = AlertDialog.Builder(context)
            dialogBuilder.setTitle("Clear all History?")
            dialogBuilder.setMessage("This cannot be undone")
            dialogBuilder.setPositiveButton("Yes") { _, _ ->
                AsyncTask.execute {
                    Database.db?.historyDao()?.nukeTable()
                }
                // A new adapter replaces the old one rather than clearing its lists, so the screen
                // empties while the table delete may still be running.
                viewAdapter = HistorySearchAdapter(null)
                viewAdapter.tabActivity = tabActivity
                tab_recycler_view.adapter = viewAdapter
            }
            dialogBuilder.setNegativeButton("No") { _, _ -> }
            val alertDialog: AlertDialog = dialogBuilder.create()
            alertDialog.show()
        }
    }
}
