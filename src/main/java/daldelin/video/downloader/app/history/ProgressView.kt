/*
 * Shows unfinished downloads from a Fetch download manager in a list and keeps that list up to
 * date. The two-argument constructor inflates the layout and connects the RecyclerView to a
 * ProgressAdapter. It then builds a Fetch that runs at most four downloads at once over OkHttp,
 * and ties its shutdown to the hosting activity's ON_DESTROY. resume() fills the adapter with
 * paused, failed, cancelled and downloading items, and fetchListener turns each later Fetch event
 * into an adapter update. Row actions arrive through ActionListener and go straight to Fetch by
 * download id.
 */
package daldelin.video.downloader.app.history

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.TabActivity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2okhttp.OkHttpDownloader

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator

class ProgressView : FrameLayout, ActionListener {
    lateinit var progress_recycler_view: RecyclerView
    lateinit var txt_total: TextView
    private var mainView: View? = null
    lateinit var viewManager: RecyclerView.LayoutManager
    lateinit var progressAdapter: ProgressAdapter
    lateinit var tabActivity: TabActivity

    /**
     * Only the one- and two-argument paths inflate the layout, create the adapter and set up
     * Fetch. Calling this constructor directly leaves the lateinit fields unset.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_progress_view, this)
        progress_recycler_view = v.findViewById(R.id.progress_recycler_view)
        txt_total = v.findViewById(R.id.txt_total)

        viewManager = LinearLayoutManager(context)
        progressAdapter = ProgressAdapter(this)
        // The context must be a TabActivity, or this cast throws ClassCastException. Its lifecycle
        // is used below.
        tabActivity = context as TabActivity
        progress_recycler_view.setLayoutManager(viewManager)
        progress_recycler_view.setAdapter(progressAdapter)

        val fetchConfiguration = FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(4)
                .setHttpDownloader(OkHttpDownloader(Downloader.FileDownloaderType.SEQUENTIAL))
                .build()
        // Kotlin runs property initializers right after the super call when there is no primary
        // constructor. So fetch starts as null and fetchListener is already built by this point.
        fetch = Fetch.Impl.getInstance(fetchConfiguration);
        // When the activity is destroyed, fetch drops the listener (which holds this view) and closes.
        tabActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) fetch!!.removeListener(fetchListener).close()
        })

        // This must come after fetch is assigned, because resume() dereferences it with !!.
        resume()
    }

    private var fetch: Fetch? = null
    /**
     * Passed to the adapter when an event carries no time estimate.
     */
    private val UNKNOWN_REMAINING_TIME: Long = -1
    /**
     * Passed to the adapter as the speed when an event carries no speed.
     */
    private var UNKNOWN_DOWNLOADED_BYTES_PER_SECOND: Long = 0
    private val GROUP_ID = -1246295935
    val FETCH_NAMESPACE = "DownloadListActivity"

    // Loads unfinished downloads, oldest first, and listens for their updates.
    fun resume() {
        val statuses: MutableList<Status> = ArrayList()
        statuses.add(Status.PAUSED)
        statuses.add(Status.FAILED)
        statuses.add(Status.CANCELLED)
        statuses.add(Status.DOWNLOADING)
        // The query answers through the callback. The returned Fetch is chained so that
        // fetchListener is registered once the query has been issued.
        fetch!!.getDownloadsWithStatus(statuses, Func<List<Download>> {
            Collections.sort(it, Comparator { download, download2 ->
                val download_created = download.created
                val download_created2 = download2.created
                // Sorts in ascending order of created. For example, created 100 against 200 gives
                // -1, so the older download comes first.
                if (download_created < download_created2) -1 else  if (download_created == download_created2) 0 else 1
            })
            for (download in it) {
                progressAdapter.addDownload(download)
            }
            // The total is the adapter's full item count after the loop, so it also includes rows
            // added earlier.
            txt_total.text = "" + progressAdapter.itemCount
        })
                .addListener(fetchListener);
    }


    /**
     * Only onAdded inserts a row. onProgress is the only event that forwards real ETA and speed.
     * Every other event, including removed and deleted, sends the unknown values to update.
     */
    private val fetchListener: FetchListener = object : AbstractFetchListener() {
        override fun onAdded(download: Download) {
            progressAdapter.addDownload(download)
        }

        override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
            progressAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND)
        }

        override fun onCompleted(download: Download) {
            progressAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND)
        }

        override fun onError(
                download: Download,
                error: com.tonyodev.fetch2.Error,
                throwable: Throwable?) {
            progressAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND)
        }

        override fun onProgress(
                download: Download,
                etaInMilliSeconds: Long,
                downloadedBytesPerSecond: Long
        ) {
            progressAdapter.update(download, etaInMilliSeconds, downloadedBytesPerSecond)
        }

        override fun onPaused(download: Download) {
            progressAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND)
        }

        override fun onResumed(download: Download) {
            progressAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND)
        }

        override fun onCancelled(download: Download) {
            progressAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND)
        }

        override fun onRemoved(download: Download) {
            progressAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND)
        }

        override fun onDeleted(download: Download) {
            progressAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND)
        }
    }

    /**
     * Runs the status query again and calls addListener again with the same fetchListener.
     */
    override fun onRefresh() {
        resume()
    }

    /**
     * Every action forwards the row's download id unchanged to Fetch. Resulting state changes come
     * back through fetchListener.
     */
    override fun onPauseDownload(id: Int) {
        fetch!!.pause(id);
    }

    override fun onResumeDownload(id: Int) {
        fetch!!.resume(id);
    }

    override fun onRemoveDownload(id: Int) {
        fetch!!.remove(id);
    }

    override fun onRetryDownload(id: Int) {
        fetch!!.retry(id)
    }

}
