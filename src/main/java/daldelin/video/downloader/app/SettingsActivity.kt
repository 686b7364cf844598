/*
 * Shows browser_search_engines as a single-choice list, checks the row at the stored index on
 * open, and stores a new index on every tap, with no separate save step.
 */
package daldelin.video.downloader.app

import daldelin.video.downloader.app.sharedpref.TinyDB

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

/**
 * The web search engine, an index into StringUtils.searchWeb kept under "search_engine".
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        val tinyDB = TinyDB(this)
        val list = findViewById<ListView>(R.id.engine_list)
        list.adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_single_choice,
            resources.getStringArray(R.array.browser_search_engines)
        )
        // The stored value is a row position, so reordering the browser_search_engines array
        // changes which engine a saved index points to.
        list.setItemChecked(tinyDB.getInt("search_engine"), true)
        list.setOnItemClickListener { _, _, position, _ -> tinyDB.putInt("search_engine", position) }
    }
}
