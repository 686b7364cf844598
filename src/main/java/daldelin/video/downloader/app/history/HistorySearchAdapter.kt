/*
 * Shows history entries in a RecyclerView and narrows them by title through its Filter. The full
 * set is held in items and the rows on screen in list_displayed; filtering reads items, and
 * publishResults swaps in the new list and redraws every row. Tapping a row loads its address into
 * the current tab of tabActivity, which must be set before any tap, and the remove icon drops the
 * entry from both lists and from the database.
 */
package daldelin.video.downloader.app.history

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.TabActivity
import daldelin.video.downloader.app.db.Database
import android.os.AsyncTask
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Date

class HistorySearchAdapter(historyList: List<History>?) : RecyclerView.Adapter<HistorySearchAdapter.ViewHolder>(), Filterable {
    /**
     * Full unfiltered set that searches run against; it stays null when the adapter was built with
     * null, until a non-empty search fills it.
     */
    private var items: MutableList<History>? = ArrayList()
    /**
     * Rows on screen; getItemCount and binding read only this list, and publishResults replaces
     * it.
     */
    var list_displayed: MutableList<History> = ArrayList()
    lateinit var tabActivity: TabActivity

    init {
        // The cast keeps the caller's list object rather than a copy.
        items = historyList as MutableList<History>?
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_sites_adapter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list_displayed.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list_displayed[position]
        val title = holder.view.findViewById<TextView>(com.crustabrowser.android.R.id.title)
        title.text = item.title
        val address = holder.view.findViewById<TextView>(com.crustabrowser.android.R.id.address)
        address.text = item.address
        val extraInfo = holder.view.findViewById<TextView>(com.crustabrowser.android.R.id.extra_info)
        extraInfo.text = Date(item.time).toLocaleString()
        // item is captured at bind time, so the click acts on the entry the row held when it was
        // last bound.
        holder.view.setOnClickListener {
            if(item.address != null)
                tabActivity.reloadCurrentTab(item.address!!)
            // Any failure while switching views or dismissing the dialog, such as a null
            // searchAddressDialog, is printed and otherwise ignored.
            try {
                tabActivity.changeViews(0)
                if (tabActivity.searchAddressDialog!!.isVisible) {
                    tabActivity.searchAddressDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val remove = holder.view.findViewById<ImageView>(com.crustabrowser.android.R.id.remove)
        remove.setOnClickListener {
            val i = holder.adapterPosition
            // The holder may already be detached, e.g. after a quick second tap
            if (i == RecyclerView.NO_POSITION) return@setOnClickListener
            // The database delete runs on a background executor, and the in-memory removal below
            // does not wait for it.
            AsyncTask.execute {
                Database.db?.historyDao()?.delete(item)
            }
            items?.remove(item)
            // Position i indexes list_displayed only, while items is searched by value, because a
            // filtered row's index differs from its index in the full list.
            list_displayed.removeAt(i)
            notifyItemRemoved(i)
        }
    }



    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filteredResults: FilterResults
                // An empty query returns results with null values, which publishResults ignores,
                // so the current rows stay as they are.
                if (TextUtils.isEmpty(constraint)) {
                    filteredResults = FilterResults()
                    return filteredResults
                }

                filteredResults = FilterResults()
                val newList = java.util.ArrayList<History>()
                // With no full list yet, the rows shown now become the base for searching.
                if (items == null) {
                    items = java.util.ArrayList(list_displayed)
                }
                if (constraint.isEmpty()) {
                    // no filter
                    filteredResults.count = items?.size ?: 0
                    filteredResults.values = items
                } else {
                    // Only titles are matched, ignoring case; the query News keeps a title Daily
                    // news and drops an entry whose address alone matches.
                    val q = constraint.toString().lowercase()
                    var i = 0
                    val z = items?.size ?: 0
                    while (i < z) {
                        val m = items!![i]
                        if(m.title.toString().contains(q, ignoreCase = true)) {
                            newList.add(m)
                        }
                        i++
                    }
                    filteredResults.count = newList.size
                    filteredResults.values = newList
                }
                return filteredResults
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                if (null != results.values) {

                    list_displayed = results.values as MutableList<History>
                    notifyDataSetChanged()
                }
            }
        }
    }




}
