/*
 * Shows the open tabs as a two-column grid of TabAdapter cards and turns taps and menu choices
 * into calls on TabInfo.activity, then closes itself. Picking a card sets the current index in
 * both TabInfo and FrontInfo before refreshing, so the two stay in step. Closing a single tab is
 * handled by the adapter, because the listener's close callbacks here do nothing.
 */
package daldelin.video.downloader.app.tabs

import daldelin.video.downloader.app.R

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TabListActivity : AppCompatActivity() {
    private var tabAdapter: TabAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab_list)
        setSupportActionBar(findViewById<Toolbar>(com.crustabrowser.android.R.id.toolbar))
        supportActionBar?.title = "Tabs"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val gridLayoutManager = GridLayoutManager(this, 2)
        val tabAdapter: TabAdapter = TabAdapter(this@TabListActivity)
        val recyclerView: RecyclerView = findViewById(com.crustabrowser.android.R.id.recycler_view)
        tabAdapter.setListener1(object : TabAdapter.OnTabClickListener {
            override fun onTabClick(position: Int?) {
                // Both indices get the same position because the adapter keeps TabInfo and
                // FrontInfo paired by index. refreshTabs runs before finish, while this activity
                // is still open.
                TabInfo.currentIndex = position!!
                FrontInfo.currentIndex = position
                TabInfo.activity.refreshTabs()
                finish()
            }

            // Left empty because the adapter has already removed the tab and updated the grid
            // before it calls this.
            override fun onTabClose(position: Int?) {}
            override fun onTabCloseWithoutDismis() {}
            override fun onAddTab() {}
        })
        recyclerView.adapter = tabAdapter
        recyclerView.layoutManager = gridLayoutManager
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.tab_list_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            // Both add items call addTab with a flag, false for a normal tab and true for the
            // private one, then leave this screen.
            R.id.add_tab -> {
                TabInfo.activity.addTab(false)
                finish()
                return true
            }
            R.id.add_tab_private -> {
                TabInfo.activity.addTab(true)
                finish()
                return true
            }
            R.id.close_all -> {
                val mBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
                mBuilder.setTitle("Close all tabs")
                // Tabs are cleared only on Yes. No just dismisses the dialog and leaves this
                // screen open.
                mBuilder.setPositiveButton(
                    "Yes"
                ) { dialogInterface, i ->
                    TabInfo.removeAllTabs()
                    FrontInfo.removeAllTabsFront()
                    finish()
                }
                mBuilder.setNegativeButton(
                    "No"
                ) { dialogInterface, i -> }
                val mDialog = mBuilder.create()
                mDialog.show()
                return true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }
}
