package daldelin.video.downloader.app.history

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.db.Database
import daldelin.video.downloader.app.paths.Coroutines
import daldelin.video.downloader.app.tabs.TabInfo

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Visited pages through HistorybasicAdapter, whose rows open a page in the browser or delete it;
 * img_delete clears them all after asking.
 */
class HistoryActivity : AppCompatActivity() {
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.history_view)
        recyclerView = findViewById(R.id.tab_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Rows coming and going leave the list's own size unchanged, so RecyclerView need not lay
        // out the whole screen for them.
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = newAdapter()
        findViewById<ImageView>(R.id.img_delete).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Clear all History?")
                .setMessage("This cannot be undone")
                .setPositiveButton("Yes") { _, _ ->
                    Coroutines.io {
                        Database.db?.historyDao()?.nukeTable()
                        runOnUiThread { recyclerView.adapter = newAdapter() }
                    }
                }
                .setNegativeButton("No") { _, _ -> }
                .show()
        }
    }

    private fun newAdapter() = HistorybasicAdapter().apply { tabActivity = TabInfo.activity }
}
