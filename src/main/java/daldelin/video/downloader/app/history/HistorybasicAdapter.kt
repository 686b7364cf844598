/*
 * Feeds the history list: it reads every stored History row on an IO coroutine and publishes the
 * rows to the RecyclerView on the main thread. Tapping a row opens its address in the current tab,
 * switches to view 0, closes the address dialog and finishes a hosting HistoryActivity, while the
 * remove icon deletes the entry from the database and the list. onresume clears the rows and
 * repeats the load.
 */
package daldelin.video.downloader.app.history

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.TabActivity
import daldelin.video.downloader.app.db.Database
import daldelin.video.downloader.app.paths.Coroutines
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HistorybasicAdapter : RecyclerView.Adapter<HistorybasicAdapter.ViewHolder>() {



    lateinit var tabActivity: TabActivity

    private var items: MutableList<History> = ArrayList()
    var list_displayed: MutableList<History> = ArrayList()

    init {
        // The rows load on the IO coroutine, so the list starts empty and fills later, on the main
        // thread. A null database or query result leaves it empty.
        Coroutines.io {
            val history_list= Database.db?.historyDao()?.getAll()
            withContext(Dispatchers.Main) {
                items.clear()
                list_displayed.clear()

                if (history_list != null) {
                    for (history in history_list) {
                        // Each row is announced at its own index, e.g. the third row goes in at
                        // size 2.
                        val size = items.size
                        items.add(history)
                        notifyItemInserted(size)
                    }
                }
            }
        }
    }


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_sites_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item captured here is the one both click handlers act on, so the database delete
        // targets this entry even though the list index is looked up again.
        val item = items[position]
        val title = holder.view.findViewById<TextView>(com.crustabrowser.android.R.id.title)
        title.text = item.title
        val url = holder.view.findViewById<TextView>(com.crustabrowser.android.R.id.address)
        url.text = item.address
        val time = holder.view.findViewById<TextView>(com.crustabrowser.android.R.id.extra_info)
        // time is read as milliseconds since the epoch and printed in the device locale.
        time.text = Date(item.time).toLocaleString()

        holder.view.setOnClickListener {
            val url_string = item.address
            if(url_string != null)
                tabActivity.reloadCurrentTab(url_string)
            // Any exception here, including a null searchAddressDialog hitting !!, is printed and
            // ignored, so the finish below still runs.
            try {
                tabActivity.changeViews(0)
                if (tabActivity.searchAddressDialog!!.isVisible) {
                    tabActivity.searchAddressDialog!!.dismiss()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            (holder.view.context as? HistoryActivity)?.finish()
        }

        holder.view.findViewById<ImageView>(com.crustabrowser.android.R.id.remove).setOnClickListener {
            // The position is read at tap time because earlier removals shift rows: after index 1
            // is removed, the row bound at 3 sits at 2.
            val removalIndex = holder.adapterPosition
            // The holder may already be detached, e.g. after a quick second tap
            if (removalIndex == RecyclerView.NO_POSITION) return@setOnClickListener
            // The list updates at once, while the database delete runs in the background.
            AsyncTask.execute {
                Database.db?.historyDao()?.delete(item)
            }
            items.removeAt(removalIndex)
            notifyItemRemoved(removalIndex)
        }
    }

    fun onresume() {
        // The stored entries replace the current items, on the main thread.
        Coroutines.io {
            val sites = Database.db?.historyDao()?.getAll()
            withContext(Dispatchers.Main) {
                // The old count is kept so the whole range, e.g. 0 to 4 for five rows, is reported
                // removed before the new rows are inserted; a null result leaves the list empty.
                val removed = items.size
                items.clear()
                notifyItemRangeRemoved(0, removed)
                sites?.forEach {
                    val size = items.size
                    items.add(it)
                    notifyItemInserted(size)
                }
            }
        }
    }
}
