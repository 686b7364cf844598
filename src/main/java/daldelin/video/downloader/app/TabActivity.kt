/*
 * Runs a tabbed in-app browser with a video download flow in one activity whose frame_layout holds
 * one child at a time: the current tab, its front page of site icons, or the progress or completed
 * download list. onCreate must run first; it sets up the database, ad blocker, navigation, the
 * three download views, the Fetch downloader and the view model, whose LiveData keep the history
 * and site lists current. For downloads, onSuccessDial turns a parsed page into a video link and
 * looks up its size in the background. saveMyDialog then shows the quality sheet on the main
 * looper, and downloadwithfetch queues the chosen file with Fetch.
 */
package daldelin.video.downloader.app

import daldelin.video.downloader.app.PopUpsKot.DemoDisclousre
import daldelin.video.downloader.app.PopUpsKot.DialogYouNo
import daldelin.video.downloader.app.adblock.Adblocker
import daldelin.video.downloader.app.bookmarks.Bookmark
import daldelin.video.downloader.app.bookmarks.BookmarkActivity
import daldelin.video.downloader.app.db.Database
import daldelin.video.downloader.app.db.repo.SiteRepository
import daldelin.video.downloader.app.fetching.mapper.VideoFormat
import daldelin.video.downloader.app.history.CompletedView
import daldelin.video.downloader.app.history.History
import daldelin.video.downloader.app.history.HistoryActivity
import daldelin.video.downloader.app.history.HistoryView
import daldelin.video.downloader.app.history.ProgressView
import daldelin.video.downloader.app.history.SearchAddressDialog
import daldelin.video.downloader.app.listener.ClickedQuality
import daldelin.video.downloader.app.media.player.VideoActivity
import daldelin.video.downloader.app.media.utils.Utils
import daldelin.video.downloader.app.paths.Coroutines
import daldelin.video.downloader.app.paths.PathAddress
import daldelin.video.downloader.app.savedialog.DownListBottomAdapter
import daldelin.video.downloader.app.sharedpref.TinyDB
import daldelin.video.downloader.app.sites.IconsPlusEntity
import daldelin.video.downloader.app.splashpager.SplashPagerActivity
import daldelin.video.downloader.app.tabs.FrontInfo
import daldelin.video.downloader.app.tabs.TABDialog
import daldelin.video.downloader.app.tabs.Tab
import daldelin.video.downloader.app.tabs.TabInfo
import daldelin.video.downloader.app.tabs.response.ResponceListenerDialog
import daldelin.video.downloader.app.utils.EasyViewUtils
import daldelin.video.downloader.app.utils.FirstOpenUtils
import daldelin.video.downloader.app.utils.StringUtils
import daldelin.video.downloader.app.views.FrontPageView
import daldelin.video.downloader.app.views.adapter.FrontSiteAdapter
import daldelin.video.downloader.app.views.interfacem.SitesClicked
import daldelin.video.downloader.app.wstatus.StatusDrawerActivity

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.navigation.NavigationView
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.permissionx.guolindev.PermissionX
import com.tonyodev.fetch2.DefaultFetchNotificationManager
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.Func
import com.tonyodev.fetch2okhttp.OkHttpDownloader

import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.text.DecimalFormat
import java.util.regex.Pattern

import kotlin.math.roundToInt

import org.json.JSONObject
import org.jsoup.nodes.Document

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * Besides being the browser screen, the activity is the callback target its tabs, front pages,
 * view model and both navigation views report back to; addTab hands it to each tab as
 * downInterface, and onCreate and addTab pass it to setSiteListener_pagersite.
 */
class TabActivity : AppCompatActivity(R.layout.activity_tab_main), ResponceListenerDialog, SitesClicked, BottomNavigationView.OnNavigationItemSelectedListener ,
    DownInterface, ClickedQuality ,NavigationView.OnNavigationItemSelectedListener{

    /**
     * Holds the front page most recently created, by onCreate or by addTab, so it can differ from
     * FrontInfo.currentFrontTab() after tab switches; capturePreview_front draws this one.
     */
    var frontPageView: FrontPageView? = null
    /**
     * The three menu items stay null until onPrepareOptionsMenu fills them, which is why
     * refreshForwardButton and change check for null before touching them.
     */
    var countButton: MenuItem? = null
    var forwardButton: MenuItem? = null
    var home_button: MenuItem? = null
    lateinit var tinyDB: TinyDB
    var viewModel: PageViewModel? = null
    var drawer: DrawerLayout? = null
    var navigationView: NavigationView? = null
    var img_menu_drawer: ImageView? = null
    /**
     * Latest site list delivered by viewModel.allSites; it starts empty and is handed to every new
     * front page in addTab and to the search dialog.
     */
    var tabsEntitiesMain:List<IconsPlusEntity> = ArrayList()
    /**
     * Set only when getHistoryInUser emits a non-null list, so reading it before the first
     * emission throws, and showAddressDialog's catch then keeps the dialog from opening.
     */
    lateinit var historylist: List<History>
    var title_main: String? = null
    var downListBottomAdapter: DownListBottomAdapter? = null

    /**
     * Each call creates a new QBadgeView bound to the bottom bar item at the given index and
     * showing a number; the gravity offsets are in dp because the third argument is true.
     */
    fun addBadgeAt(position: Int, number: Int): Badge {

        // add badge
        return QBadgeView(this)
            .setBadgeNumber(number)
            .setGravityOffset(12f, 2f, true)
            .bindTarget(findViewById<BottomNavigationViewEx>(com.crustabrowser.android.R.id.bnve).getBottomNavigationItemView(position))
            .setOnDragStateChangedListener { dragState, badge, targetView -> }
    }

    /**
     * Same as addBadgeAt, but the badge shows free text instead of a number.
     */
    fun addBadgeAtText(position: Int, number: String): Badge {

        // add badge
        return QBadgeView(this)
            .setBadgeText(number)
            .setGravityOffset(12f, 2f, true)
            .bindTarget(findViewById<BottomNavigationViewEx>(com.crustabrowser.android.R.id.bnve).getBottomNavigationItemView(position))
            .setOnDragStateChangedListener { dragState, badge, targetView -> }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Database and ad blocker come up before any view is built, and TabInfo.activity is set
        // here so capturePreview can use this activity for its dp conversion.
        Database.initDb(this)
        Adblocker.init(this)
        TabInfo.activity = this

        tinyDB = TinyDB(this)
        // Restores the tab and front page indices under the same keys onSaveInstanceState writes;
        // on a fresh start both keep whatever TabInfo and FrontInfo already hold.
        if (savedInstanceState != null) {
            TabInfo.currentIndex = savedInstanceState.getInt("current_index")
            FrontInfo.currentIndex = savedInstanceState.getInt("current_index_front")
        }
        initFrontIconViewFirstTime()
        initBottomView()
        initdrawer()
        // initView must run before onResume, because refreshTabs dereferences progressView and
        // completedView with !!.
        initView()
        // fetch is assigned here and nowhere else, so downloadwithfetch relies on onCreate having
        // run.
        initfetch()

        // The disclosure dialog opens on each creation until the pref_mainstart flag is true; a
        // null window makes the !! throw and the catch just skips the dialog.
        if (!tinyDB.getBoolean("pref_mainstart")) {
            try {
                val dialog = DemoDisclousre(this)
                val window = dialog.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setSupportActionBar(findViewById<Toolbar>(com.crustabrowser.android.R.id.toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayShowTitleEnabled(false)
        // The home icon swaps the current front page into frame_layout and pauses the tab's web
        // view, which stays alive in TabInfo.
        findViewById<ImageView>(com.crustabrowser.android.R.id.img_home).setOnClickListener(View.OnClickListener {
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(FrontInfo.currentFrontTab())
            TabInfo.currentTab().pausetheweb()
        })
        findViewById<ImageView>(com.crustabrowser.android.R.id.img_retry).setOnClickListener(View.OnClickListener {
            reloadCurrentTab()
        })
        // Losing focus hides the soft keyboard; dispatchTouchEvent clears focus on taps outside
        // the bar, so the two together dismiss the keyboard.
        findViewById<AutoCompleteTextView>(com.crustabrowser.android.R.id.address_bar)
            .setOnFocusChangeListener { view, b -> if (!view.hasFocus()) hideKeyboard(view) }

        val repository: SiteRepository = SiteRepository(
            this
        )
        // The view model is built through a factory carrying the site repository, and both
        // observers below are tied to this activity's lifecycle.
        viewModel = ViewModelProvider(this, ViewModelFactory(repository)).get(PageViewModel::class.java)
        viewModel!!.getHistoryInUser
            .observe(
                this,
                Observer<List<History>?> { history_list -> if (history_list != null) historylist = history_list })
        frontPageView = FrontPageView(this)

        viewModel!!.callback = this
        viewModel!!.allSites.observe(
            this,
            Observer<List<IconsPlusEntity>?> { sites ->
                try {
                    // The cast throws ClassCastException if the LiveData delivers a List that is
                    // not an ArrayList; the catch then leaves the previous list in place.
                    tabsEntitiesMain = sites as ArrayList<IconsPlusEntity>
                }catch (e:Exception){
                    e.printStackTrace()

                }
                // Each refresh has its own try so a failure on one front page, such as the
                // NullPointerException from sites!! on a null list, still lets the other refresh
                // run.
                try {
                    frontPageView!!.refresttabs(sites!!)
                }catch (e:Exception){
                }
                try {
                    // frontPageView and the current front tab may be different objects after tab
                    // switches, so both get the new sites.
                    FrontInfo.currentFrontTab().refresttabs(sites!!)
                }catch (e:Exception){
                }
            })

        findViewById<AutoCompleteTextView>(com.crustabrowser.android.R.id.address_bar)
            .setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, keyEvent ->
           if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Clearing focus first fires the focus listener above and hides the keyboard
                // before the page loads.
                textView.clearFocus()
                val searchTerm = textView.text.toString()
                findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
                findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(TabInfo.currentTab())
                // The text goes through StringUtils.searchWeb with the engine index stored under
                // search_engine; returning true consumes the search action, while any other action
                // returns false and gets default handling.
                TabInfo.currentWebView().search(StringUtils.searchWeb(searchTerm, tinyDB.getInt("search_engine")))
                return@OnEditorActionListener true
            }
            false
        })
        frontPageView!!.setSiteListener_pagersite(this)
    }

private fun initfetch() {

    // One Fetch instance serves the whole activity: up to ten downloads at once, automatic retry
    // when the network comes back, and an OkHttp downloader in sequential mode.
    val fetchConfiguration = FetchConfiguration.Builder(this)
        .setDownloadConcurrentLimit(10)
        .enableRetryOnNetworkGain(true)
        .setHttpDownloader(
            OkHttpDownloader(
                Downloader.FileDownloaderType.SEQUENTIAL
            )
        )
        .setNotificationManager(object : DefaultFetchNotificationManager(this) {
            // The notification manager reads the fetch field when it is called, not when the
            // configuration is built, so it sees the instance assigned just below.
            override fun getFetchInstanceForNamespace(namespace: String): Fetch {
                return fetch!!
            }
        })
        .build()
    fetch = Fetch.getInstance(fetchConfiguration)
}

private fun initView() {
    // The three download views are created once and reused every time they are swapped into
    // frame_layout.
    historyView = HistoryView(this)
    progressView = ProgressView(this)
    completedView = CompletedView(this)
}
private var updating = false
var historyView: HistoryView? = null
var progressView: ProgressView? = null
var completedView: CompletedView? = null
    var txt_title: EditText? = null
    var txt_pop_up_title: TextView? = null
    var img_rename: TextView? = null
    /**
     * Holds the most recent download request; each downloadwithfetch call overwrites it.
     */
    var request: Request? = null
    var img_thumb: ImageView? = null
    var rel_progress: RelativeLayout? = null
    /**
     * Null until initfetch runs in onCreate; the notification manager and downloadwithfetch
     * dereference it with !!.
     */
    private var fetch: Fetch? = null
private fun initdrawer() {
    drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
    navigationView = findViewById<NavigationView>(R.id.nav_view)
    // A null tint list makes the drawer icons show their own colors instead of a uniform tint.
    navigationView!!.itemIconTintList = null
    // The drawer and the bottom bar (initBottomView) share onNavigationItemSelected, so any of its
    // ids may come from either view.
    navigationView!!.setNavigationItemSelectedListener(this)
}

private fun initFrontIconViewFirstTime() {
    val firstOpenUtils = FirstOpenUtils(this)
    val isFirstTime = firstOpenUtils.checkFirstOpen()
    // insertintoData runs only when checkFirstOpen() returns false.
    if (!isFirstTime) {
        firstOpenUtils.insertintoData()
    }
}

private fun initBottomView() {
    // Animation, shifting and labels are turned off so every bottom bar item keeps a fixed
    // icon-only slot.
    findViewById<BottomNavigationViewEx>(com.crustabrowser.android.R.id.bnve).enableAnimation(false)
    findViewById<BottomNavigationViewEx>(com.crustabrowser.android.R.id.bnve).enableShiftingMode(false)
    findViewById<BottomNavigationViewEx>(com.crustabrowser.android.R.id.bnve).enableItemShiftingMode(false)
    findViewById<BottomNavigationViewEx>(com.crustabrowser.android.R.id.bnve).setTextVisibility(false)
    findViewById<BottomNavigationViewEx>(com.crustabrowser.android.R.id.bnve).setOnNavigationItemSelectedListener(this)
}

override fun onResume() {
    super.onResume()
    // Rebuilds frame_layout on every return to the foreground, creating the first tab when none
    // exists yet.
    refreshTabs()
}

override fun onPause() {
    super.onPause()
}

private fun hideKeyboard(view: View) {
    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Unlike the no-argument reloadCurrentTab, this puts the current tab on screen, loads str in it
 * and mirrors str into the address bar; site clicks and the social dialog's browse button use it.
 */
fun reloadCurrentTab(str: String) {
    findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
    findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(TabInfo.currentTab())
    TabInfo.currentWebView().search(str)
    findViewById<AutoCompleteTextView>(com.crustabrowser.android.R.id.address_bar).setText(str)
}

fun reloadCurrentTabAndChangeViews(str: String, mbitmap: Bitmap) {
    findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
    findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(TabInfo.currentTab())
    TabInfo.currentWebView().search(str)
    findViewById<AutoCompleteTextView>(com.crustabrowser.android.R.id.address_bar).setText(str)
    // Besides loading str as reloadCurrentTab does, it marks the home item selected in the bottom
    // bar.
    findViewById<BottomNavigationViewEx>(com.crustabrowser.android.R.id.bnve).setSelectedItemId(R.id.nav_home)
}

fun changeViews(number: Int) {
    // 0 shows the tab or its front page through change(), 1 the progress list after resume(), 2
    // the completed list after refresh(); any other number leaves frame_layout unchanged.
    when (number) {
        0 -> change()
        1 -> {
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(progressView)
            progressView!!.resume()
        }
        2 -> {
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(completedView)
            completedView!!.refresh()
        }
    }
}

private fun reloadCurrentTab() {
    // Reloads the page in place without swapping views or touching the address bar.
    TabInfo.currentWebView().reload()
}

fun onTabLoadUrl(str: String) {
    reloadCurrentTab(str)
}

/**
 * The download sheet, if any; null or hidden means saveMyDialogisSHowing returns false and the
 * dismiss calls do nothing.
 */
var bottomsheetdialog: Dialog? = null
var tabDialog: TABDialog? = null
fun showtabsdialog() {
    try {
        // A new TABDialog is created on each call; a show that throws, for example after the state
        // is saved, is only printed.
        val dialog = TABDialog()
        dialog.show(supportFragmentManager, "dialog")
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
var searchAddressDialog: SearchAddressDialog? = null
fun showAddressDialog(currentUrl: String) {
    try {
        searchAddressDialog = SearchAddressDialog()
        // Both lists are handed over before show(), since the dialog reads them as it opens;
        // currentUrl is not passed on.
        searchAddressDialog!!.historyList = historylist
        searchAddressDialog!!.tabsEntitiesMain = tabsEntitiesMain
        searchAddressDialog!!.show(supportFragmentManager, "dialogsearch")
    }catch (e:Exception){
        e.printStackTrace()
    }
}
fun addTab(incognito: Boolean) {
    // Every new tab gets its own new front page, added to FrontInfo before the tab goes into
    // TabInfo, and the tab starts on the home page.
    val tab = Tab(this);
    tab.downInterface = this

    frontPageView = FrontPageView(this)
    frontPageView!!.refresttabs(tabsEntitiesMain)
    frontPageView!!.setSiteListener_pagersite(this)
    FrontInfo.addTabFront(frontPageView!!)
    tab.findViewById<WebView>(com.crustabrowser.android.R.id.web_view).loadHome()
    // The incognito mode is set before the tab is added, then change() shows whatever TabInfo and
    // FrontInfo now report as current.
    TabInfo.changeMode(incognito)
    TabInfo.addTab(tab)
    change()
}
fun change() {
    val tab = TabInfo.currentTab()
    val frontPageView = FrontInfo.currentFrontTab()

    // A View can have only one parent, and addView throws IllegalStateException otherwise, so both
    // the tab and its front page are detached from any earlier container first.
    if (tab.parent != null) {
        (tab.parent as ViewGroup).removeView(tab)
    }
    if (frontPageView.parent != null) {
        (frontPageView.parent as ViewGroup).removeView(frontPageView)
    }
    // An empty page or the internal home page shows the front page instead of the web view
    if (tab.findViewById<WebView>(com.crustabrowser.android.R.id.web_view).getUrl() == "" || tab.findViewById<WebView>(com.crustabrowser.android.R.id.web_view).getUrl()!!.contains("crusta://home")) {
        findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
        findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(frontPageView)

        if (countButton != null) {
            // The tab count is rewritten on both paths, since change() runs after tabs are added
            // or switched.
            countButton!!.setTitle(java.lang.String.valueOf(TabInfo.count()))
        }
        // The site click listener is rebound each time a front page is shown, so the front page
        // now on screen always routes clicks here.
        listener()
    } else {
        findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
        findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(tab)
        if (countButton != null) {
            countButton!!.setTitle(java.lang.String.valueOf(TabInfo.count()))
        }
        findViewById<AutoCompleteTextView>(com.crustabrowser.android.R.id.address_bar)
            .setText(TabInfo.currentTab().findViewById<WebView>(com.crustabrowser.android.R.id.web_view).url)
        refreshForwardButton()
        if (TabInfo.currentTab() != null) {
            // The web view was paused when another view replaced it, so it is resumed once the tab
            // is back on screen.
            TabInfo.currentTab().resumetheweb()
        }
    }
}

fun refreshTabs() {
    // A current index of -1 means there is no tab yet, so one is created first; with nav_home
    // selected, change() then runs a second time.
    if (TabInfo.currentIndex == -1) addTab(false)
    // The selected bottom item decides which view comes back; progress and completed pause the web
    // view, since the tab leaves the screen.
    when (findViewById<BottomNavigationViewEx>(com.crustabrowser.android.R.id.bnve).getSelectedItemId()) {
        R.id.nav_progress -> {
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(progressView)
            progressView!!.resume()
            if (TabInfo.currentTab() != null) {
                TabInfo.currentTab().pausetheweb()
            }
        }
        R.id.nav_completed -> {
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(completedView)
            completedView!!.refresh()
            if (TabInfo.currentTab() != null) {
                TabInfo.currentTab().pausetheweb()
            }
        }
        R.id.nav_home ->
            change()
    }
}
private fun refreshForwardButton() {
    // An enabled forward button is drawn at full alpha 255; a disabled one at 25, about 10 percent
    // opacity (25/255), so it reads as greyed out.
    if (TabInfo.currentWebView().canGoForward()) {
        if (forwardButton != null) forwardButton!!.isEnabled = true
        if (forwardButton != null && forwardButton!!.icon != null) forwardButton!!.icon!!.alpha = 255
    } else {
        if (forwardButton != null) forwardButton!!.isEnabled = false
        if (forwardButton != null && forwardButton!!.icon != null) forwardButton!!.icon!!.alpha = 25
    }
}

override fun onBackPressed() {
    // frame_layout's first child tells which screen is showing, because every view switch leaves
    // exactly one child in it.
    val vc: View = findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).getChildAt(0)
    val webView = TabInfo.currentWebView()
    // The web view's own history is tried first; only without it does back either leave the
    // activity from the front page or return to the front page from any other view.
    if (webView.canGoBack()) {
        webView.goBack()
        refreshForwardButton()
    }else if( vc is FrontPageView){
        super.onBackPressed()
    }else{
        findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
        findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(FrontInfo.currentFrontTab())
    }
}
override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.tab_menu, menu)
    return super.onCreateOptionsMenu(menu)
}

override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    // The items are looked up again each time the menu is prepared, so the fields track the live
    // menu.
    forwardButton = menu?.findItem(R.id.forward_button)
    home_button = menu?.findItem(R.id.home_button)
    refreshForwardButton()
    countButton = menu?.findItem(R.id.tab_list_button)
    if (countButton != null) {
        countButton!!.setTitle(java.lang.String.valueOf(TabInfo.count()))
        if (countButton!!.actionView != null) {
            // The tab list item uses an action view, so the background is set on that view rather
            // than on the item.
            countButton!!.actionView!!.setBackgroundResource(R.drawable.tab_list_button)

        }
    }
    return super.onPrepareOptionsMenu(menu)
}

override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
        R.id.add_bookmark -> {
            val webView = TabInfo.currentWebView()
            // With a null URL no bookmark is built and null is passed to the runnable; the insert
            // runs on AsyncTask's background executor and the toast appears without waiting for
            // it.
            val bookmark = webView.url?.let { Bookmark(webView.title, it) }
            AsyncTask.execute(BookmarkInsertRunnable(bookmark))
            Toast.makeText(this, "Bookmark Added", Toast.LENGTH_SHORT).show()
        }
        R.id.show_bookmarks -> {
            val bookmarksIntent = Intent(this, BookmarkActivity::class.java)
            startActivity(bookmarksIntent)
            // Branches that return true stop here; the others fall through to
            // super.onOptionsItemSelected.
            return true
        }
        R.id.show_history -> {
            val historyIntent = Intent(this, HistoryActivity::class.java)
            startActivity(historyIntent)
            return true
        }
        R.id.settings_item -> {
            val settingsIntent = Intent(this, SettingsActivity::class.java)
            startActivity(settingsIntent)
        }
        R.id.tab_list_button -> {
            showtabsdialog()
            return true
        }
        R.id.home_button -> {
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).removeAllViews()
            findViewById<FrameLayout>(com.crustabrowser.android.R.id.frame_layout).addView(FrontInfo.currentFrontTab())
        }
        R.id.forward_button -> {
            TabInfo.currentWebView().goForward()
            refreshForwardButton()
        }
        R.id.reload_button -> {
            reloadCurrentTab()
            return true
        }
        R.id.open_new_tab -> {
            addTab(false)
            return true
        }
        R.id.open_new_tab_private -> {
            addTab(true)
            return false
        }
        R.id.about_item -> {
            val aboutIntent = Intent(this, AboutActivity::class.java)
            startActivity(aboutIntent)
        }
    }
    return super.onOptionsItemSelected(item)
}

override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    // Only the first touch of a gesture is checked, and the event is always passed on to super.
    if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
        val v = currentFocus
        if (v is AutoCompleteTextView) {
            val rect = Rect()
            v.getGlobalVisibleRect(rect)
            // A press outside the visible bounds of a focused address field clears its focus,
            // which through the focus listener also hides the keyboard.
            if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) v.clearFocus()
        }
    }
    return super.dispatchTouchEvent(ev)
}

override fun onSaveInstanceState(outState: Bundle) {
    // The keys must match those read back in onCreate.
    outState.putInt("current_index", TabInfo.currentIndex)
    outState.putInt("current_index_front", FrontInfo.currentIndex)
    super.onSaveInstanceState(outState)
}

fun capturePreview_front(): Bitmap? {
    // The preview is 90 by 160 dp converted to pixels; at a density of 2 that is 180 by 320 px.
    val previewWidth: Float = EasyViewUtils.dp2px(this, 90)
    val previewHeight: Float = EasyViewUtils.dp2px(this, 160)

    return if (previewWidth > 0 && previewHeight > 0) {
        // RGB_565 uses two bytes per pixel and has no alpha, so a 180 by 320 preview takes 115,200
        // bytes.
        val result = Bitmap.createBitmap(previewWidth.roundToInt(), previewHeight.roundToInt(),
            Bitmap.Config.RGB_565)

        val canvas: Canvas = Canvas(result)
        val dx: Float = frontPageView!!.scrollX.toFloat()
        val dy: Float = frontPageView!!.scrollY.toFloat()

        // Translating by the negative scroll and scaling around the scroll point maps a point p to
        // (p minus scroll) times the ratio, so the visible area starts at (0,0); a 1080 px wide
        // view gives 180/1080, one sixth.
        canvas.translate(-dx, -dy)
        canvas.scale(previewWidth / frontPageView!!.width, previewHeight / frontPageView!!.height, dx, dy)
        frontPageView!!.draw(canvas)
        // Detaching the bitmap ends the canvas's hold on it before the bitmap is returned.
        canvas.setBitmap(null)

        result
    } else {
        null
    }
}
 fun capturePreview(webView: WebView): Bitmap? {
    // Unlike capturePreview_front, this takes any web view and converts dp through
    // TabInfo.activity, so it works for tabs that are not on screen; the positive check covers
    // only the preview size, not the view's.
    val previewWidth: Float = EasyViewUtils.dp2px(TabInfo.activity, 90)
    val previewHeight: Float = EasyViewUtils.dp2px(TabInfo.activity, 160)

    return if (previewWidth > 0 && previewHeight > 0) {
        val result = Bitmap.createBitmap(previewWidth.roundToInt(), previewHeight.roundToInt(),
            Bitmap.Config.RGB_565)

        val canvas: Canvas = Canvas(result)
        val dx: Float = webView.scrollX.toFloat()
        val dy: Float = webView.scrollY.toFloat()
        canvas.translate(-dx, -dy)
        canvas.scale(previewWidth / webView.width, previewHeight / webView.height, dx, dy)
        webView.draw(canvas)
        canvas.setBitmap(null)
        result
    } else {
        null
    }
}
fun listener() {

    val tab: FrontPageView = FrontInfo.currentFrontTab()
    tab.setSiteListener(object : FrontSiteAdapter.OnSiteItemClickListener {
        override fun onSiteItemClick(webSite: IconsPlusEntity) {
            // Whatsapp is matched case-sensitively, the others ignoring case; Facebook, Twitter
            // and Instagram open the link dialog, while Like and every other site load their URL
            // in the current tab.
            if (webSite.sitesicon_name.equals("Whatsapp")) {
                // Without storage permission a click only starts the permission request; the
                // status screen opens on a later click once it is granted.
                if (ContextCompat.checkSelfPermission(this@TabActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        checkpermission()
                }else{
                    val intent = Intent(this@TabActivity, StatusDrawerActivity::class.java)
                    startActivity(intent)
                }

            } else if (webSite.sitesicon_name.equals("Facebook", ignoreCase = true)) {
                LinkSocialDialog("Facebook")
            } else if (webSite.sitesicon_name.equals("Twitter", ignoreCase = true)) {
                LinkSocialDialog("Twitter")
            } else if (webSite.sitesicon_name.equals("Instagram", ignoreCase = true)) {
                LinkSocialDialog("Instagram")
            } else if (webSite.sitesicon_name.equals("Like", ignoreCase = true)) {
                reloadCurrentTab(webSite.sitesicon_url)
            } else {
                if (webSite.type.equals("add")){
                    reloadCurrentTab(webSite.sitesicon_url);
                }else {
                    reloadCurrentTab(webSite.sitesicon_url);
                }
            }
        }
    })
}

override fun onNavigationItemSelected(item: MenuItem): Boolean {
    // Handle navigation view item clicks here.
    var returnvalue = false
    // Home, progress and completed first run the permission check, then swap the view; progress
    // and completed also pause the web view.
    when (item.itemId) {
        R.id.nav_home -> {
            checkpermission()
            changeViews(0)
            returnvalue = true
        }
        R.id.nav_progress -> {
            checkpermission()
            changeViews(1)
            if(TabInfo.currentTab() != null) {
                TabInfo.currentTab().pausetheweb();
            }
            returnvalue = true
        }
        R.id.nav_completed -> {
            checkpermission()
            changeViews(2)
            if(TabInfo.currentTab() != null) {
                TabInfo.currentTab().pausetheweb();
            }
            returnvalue = true
        }
        R.id.history -> {
            startActivity(Intent(this, HistoryActivity::class.java))
            returnvalue = true
        }
        R.id.share -> {
            getshare()
            returnvalue = true
        }
        R.id.rate -> {
            getrate()
            returnvalue = true
        }
        R.id.privacypolicy -> {
            getprivacy()
            returnvalue = true
        }
        R.id.helpstr -> {
            gethelp()
            returnvalue = true
        }
    }
    // Returning true for handled ids lets the bottom bar mark the item selected; unknown ids
    // return false.
    return returnvalue
}


    override fun showadfront() {
        super.showadfront()
    }

    /**
     * Request code for checkStoragePermissions; requests made through checkpermission go via
     * PermissionX instead.
     */
    private val STORAGE_PERMISSION_CODE = 200

    fun saveMyDialogisSHowing(): Boolean {
        if (bottomsheetdialog != null) if (bottomsheetdialog!!.isShowing) return true
        return false
    }

    private fun checkStoragePermissions() {
        // Runtime permission requests exist only from API 23 on; older versions grant them at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ), STORAGE_PERMISSION_CODE
            )
        }
    }
    /**
     * The video link found by the last onSuccessDial call; the size lookup there reads it after
     * parsing.
     */
    private var VideoUrl:String = ""
    /**
     * Replaced with a new list rather than cleared each time.
     */
    private var videoFormats: ArrayList<VideoFormat>? = null
    private val compositeDisposable = CompositeDisposable()
    override fun updatedonPagestart(urlpagestart: String) {
        // Mirrors the address of a page that starts loading into the address bar.
        findViewById<AutoCompleteTextView>(com.crustabrowser.android.R.id.address_bar).setText(urlpagestart)
    }
    override fun onSuccessDial(
        maindoc: Document,
        socialtype: String,
        insta: String
    ) {
        // The failure callback is called here only to hide the progress dialog.
        onFailureDial("")
        videoFormats = ArrayList()
        // The sheet opens at once with an empty list, then fills once the size lookup below
        // succeeds.
        saveMyDialog(videoFormats)
        // Each page starts without a video, so one that fails to parse offers no earlier video.
        VideoUrl = ""

        if (socialtype.equals("Tiktok", ignoreCase = true)) {
            try {
                // last()!! throws NullPointerException when the page has no __NEXT_DATA__ script,
                // which the outer catch handles.
                val html = maindoc.select("script[id=\"__NEXT_DATA__\"]").last()!!.html()
                if (html != "") {
                    try {
                        val jsonObj = JSONObject(html)
                        // The first entry of props.pageProps.videoData.itemInfos.video.urls
                        // becomes the link; any missing key throws JSONException, caught by the
                        // inner catch, leaving VideoUrl empty.
                        VideoUrl =
                            jsonObj.getJSONObject("props").getJSONObject("pageProps").getJSONObject("videoData").getJSONObject("itemInfos").getJSONObject("video").getJSONArray("urls").get(
                                0
                            ).toString()
                        val thumnaill =
                            jsonObj.getJSONObject("props").getJSONObject("pageProps").getJSONObject("videoData").getJSONObject("itemInfos").getJSONArray("covers")
                        // Removes every pair of adjacent single quotes from the link.
                        VideoUrl = VideoUrl.replace("''".toRegex(), "")
                    } catch (je: Exception) {
                        je.printStackTrace()
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        } else if (socialtype.equals("Like", ignoreCase = true)) {
            try {
                var myVal = ""
                // Needs the literal "window.data ", then optional spaces around "=", and captures
                // up to the first "};" that follows.
                val p = Pattern.compile("window\\.data \\s*=\\s*(\\{.+?\\});")
                val m = p.matcher(maindoc.toString())
                // the last match wins
                while (m.find()) {
                    myVal = m.group()
                    // For example, window.data = {"video_url":"a_4.mp4"}; becomes
                    // {"video_url":"a_4.mp4"}; replace removes every semicolon in the match,
                    // including any inside the JSON.
                    myVal = myVal.replaceFirst("window.data = ".toRegex(), "").replace(";", "")
                }
                // If nothing matched, myVal is still empty, JSONObject throws, and the catch
                // leaves VideoUrl empty.
                val jsonObj = JSONObject(myVal)
                // With the example above the link becomes a.mp4, since every "_4" is removed.
                VideoUrl = jsonObj.getString("video_url").replace("_4", "")
                Log.e("onPostExecute: ", VideoUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (socialtype.equals("Facebookasd", ignoreCase = true)) {
            try {
                // Takes the content of the last og:video meta tag; a page without one throws
                // NullPointerException, caught below.
                VideoUrl = maindoc.select("meta[property=\"og:video\"]").last()!!.attr("content")
                Log.e("onPostExecute: ", VideoUrl)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        } else if (socialtype.equals("Instagram", ignoreCase = true)) {
            // For Instagram the caller has already extracted the link and passes it in as insta.
            VideoUrl = insta
        }
        // For every social type, the size lookup below runs against whatever VideoUrl holds at
        // this point; an empty or invalid one ends it in the catch.
        PathAddress.pathofdownload(this)
        videoFormats = ArrayList()
        // Only IOException is caught, which includes MalformedURLException for an empty link.
        Coroutines.io {
            try {
                val formats = VideoFormat()
                // The file name is guessed from the link's path, with no Content-Disposition or
                // MIME type to help.
                val filename = URLUtil.guessFileName(VideoUrl, null, null);
                val url = URL(VideoUrl)
                val openConnection: URLConnection = url.openConnection()
                openConnection.connect()
                val mimetype = openConnection.contentType
                // getContentLength is an int and is -1 when the server sends no length or it
                // exceeds Integer.MAX_VALUE.
                val fileLength: Int = openConnection.contentLength
                (openConnection as? HttpURLConnection)?.disconnect()
                formats.filesize_in_mb = getStringSizeLengthFile(fileLength.toLong())
                formats.title = filename
                // The extension is always mp4, whatever MIME type the server reports.
                formats.ext = "mp4"
                formats.setFormat(mimetype)
                formats.webpageUrlBasename = VideoUrl
                formats.thumnail = ""
                formats.url = VideoUrl
                formats.filesize = fileLength.toLong()
                formats.duration = 0
                videoFormats!!.add(formats)
                // Each successful lookup adds one entry and posts the sheet again with a copy of
                // the list.
                saveMyDialog(videoFormats);
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun getStringSizeLengthFile(size: Long): String {
        // Units step by 1024; the result has two decimals and a Kb, Mb or Gb suffix.
        val df = DecimalFormat("0.00")
        val sizeAsKb = size.toFloat() / 1024f
        val sizeAsMb = sizeAsKb / 1024f
        val sizeAsGb = sizeAsMb / 1024f
        val sFileSize: String
        // For example, 1536 bytes gives 1.50 Kb and 5,242,880 bytes gives 5.00 Mb; a negative size
        // such as -1 also lands in this Kb branch.
        if (size.toFloat() < 1024f * 1024f) {
            sFileSize = df.format(sizeAsKb.toDouble()) + " Kb"
        } else if (size.toFloat() < 1024f * 1024f * 1024f) {
            sFileSize = df.format(sizeAsMb.toDouble()) + " Mb"
        } else if (size.toFloat() < 1024f * 1024f * 1024f * 1024f) {
            sFileSize = df.format(sizeAsGb.toDouble()) + " Gb"
        } else {
            // Sizes of 1024 Gb or more give an empty string.
            sFileSize = ""
        }
        return sFileSize
    }

    /**
     * Ignores the message and only hides the progress dialog; the catch covers the case where
     * there is nothing to hide.
     */
    override fun onFailureDial(error: String) {
        try {
            Utils.hideProgressDialog(this)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartedDial() {
        // The folder is created before the progress dialog opens; onFailureDial closes that dialog
        // again.
        Utils.createFileFolder()
        Utils.showProgressDialog(this)
    }

    override fun saveMyDialog(videoFormatList: List<VideoFormat>?) {
        try {
            // The work is posted to the main looper so that this method may be called from a
            // background block, as onSuccessDial does. The try only covers scheduling; an
            // exception thrown inside the posted block is not caught here. The block gets a copy
            // of the list as it is now, since the caller goes on filling its own.
            Handler(Looper.getMainLooper()).postDelayed(SaveMyDialogRunnable(this, videoFormatList?.let { ArrayList(it) }), 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getadapterdownloadmodel(position: Int, downModel: VideoFormat?) {
    }

    /**
     * The catch covers a dismiss on a sheet whose window is gone.
     */
    override fun getadapterdismiss() {
        try {
            if (bottomsheetdialog != null)
                bottomsheetdialog!!.dismiss()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    var vid_down_format: VideoFormat? = null
    override fun getadpaterpositionmodel(position: Int, downModel: VideoFormat?) {
        // Keeps the format the user last picked in the sheet.
        this.vid_down_format = downModel
    }

    override fun watchadpaterpositionmodel(position: Int, downModel: VideoFormat?) {
        val intent = Intent(this, VideoActivity::class.java)
        // putExtra accepts the model only because VideoFormat is Serializable or Parcelable; the
        // sheet closes after the player starts.
        intent.putExtra("model", downModel)
        startActivity(intent)
        if (bottomsheetdialog != null && bottomsheetdialog!!.isShowing) {
            bottomsheetdialog!!.dismiss()
        }
    }

    /**
     * Create download request with fetch downloader
     * @param downModel
     */
    fun downloadwithfetch(downModel: VideoFormat?) {
        // downModel must not be null, since the !! throws at once.
        val url: String = downModel!!.getUrl()
        val downloadDir = PathAddress.pathofdownload(this)
        val title: String = downModel.getTitle()
        val ext: String = downModel.getExt()
        // The target is the download folder joined with title and extension; title clip and ext
        // mp4 give <folder>/clip.mp4.
        val filePath = downloadDir.absolutePath + File.separator + title + "." + ext
        request = Request(url, filePath)
        request!!.priority = Priority.HIGH
        request!!.addHeader("clientKey", "YOUR_CLIENT_KEY")
        // Extra HTTP headers are copied only when getHttpHeadersMain() and getHttpHeaders() are
        // both non-null, one addHeader call per map entry.
        if (downModel.getHttpHeadersMain() != null){
                if (downModel.getHttpHeaders()!=null) {
                    val map: Map<String, String> = downModel.getHttpHeaders()
                    for ((key, value) in map) {
                        request!!.addHeader(key, value)
                    }
                }
        }

        // The success callback is empty; a refused request is shown in a toast.
        fetch!!.enqueue(request!!, Func { }, Func { Toast.makeText(this, "Download failed: $it", Toast.LENGTH_SHORT).show() })


        // A new listener is added on every call and removes itself once its download completes.
        // Each listener compares against this call's request, not the shared field that a later
        // call overwrites.
        val thisRequest = request!!
        fetch!!.addListener(object : FetchListener {
            override fun onAdded(download: Download) {}
            override fun onQueued(download: Download, b: Boolean) {
            }

            override fun onWaitingNetwork(download: Download) {}
            override fun onCompleted(download: Download) {

                // Fetch reports every download to every listener, so only the download with this
                // call's request id is handled.
                if (thisRequest.id == download.id) {
                    try {
                        // Two scan broadcasts follow, one with Fetch's file URI and one with a
                        // file URI built from the path, so the gallery picks up the new file.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = download.fileUri

                        this@TabActivity.sendBroadcast(intent)

                        val file = File(download.file)

                        this@TabActivity.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(file)
                            )
                        );

                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                    fetch!!.getDownloadsWithStatus(Status.DOWNLOADING, Func { })
                    // remove drops the record from Fetch's database but keeps the file on disk,
                    // then the listener detaches itself.
                    fetch!!.remove(download.id)
                    fetch!!.removeListener(this)
                }
            }

            // Errors are logged for every download, not just this request, and the listener stays
            // attached.
            override fun onError(download: Download, error: com.tonyodev.fetch2.Error, throwable: Throwable?) {
                Log.i("TAG", "$error ")
            }

            override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, i: Int) {}
            override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
                if (thisRequest.id == download.id) {

                    fetch!!.getDownloadsWithStatus(Status.DOWNLOADING, Func { })
                }
            }

            override fun onProgress(download: Download, l: Long, l1: Long) {}
            override fun onPaused(download: Download) {}
            override fun onResumed(download: Download) {
            }

            override fun onCancelled(download: Download) {}
            override fun onRemoved(download: Download) {}
            override fun onDeleted(download: Download) {}
        })
    }

    fun checkpermission() {
        // The explain dialog appears when PermissionX reports a reason is needed, and the denied
        // permissions are listed in a toast.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .onExplainRequestReason { scope, deniedList ->
                val message = "We need your consent for the following permissions in order to use the offline download function properly"
               scope.showRequestReasonDialog(deniedList, message, "Allow", "Cancel")
            }
            .request { allGranted, grantedList, deniedList ->
                if (!allGranted) {
                    Toast.makeText(this, "These permissions are denied: $deniedList", Toast.LENGTH_LONG).show()
                }
            }
    }
    fun getprivacy(){
        privacypolicy()
    }
    fun getshare(){
        Share_Home()
    }
    fun getrate(){
        try {
            // The store app's market scheme is tried first; with no app to handle it,
            // ActivityNotFoundException leads to the web page instead.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)
                )
            )
        } catch (ignored: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    fun gethelp(){
        help_Home()
        // The help action ends by opening the splash pager screens.
        val intent = Intent(this, SplashPagerActivity::class.java)
        startActivity(intent)
    }

    private fun help_Home() {
    }

    private fun privacypolicy() {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        // The address comes from the privacy_policy_link string resource and opens in whatever app
        // handles VIEW for it.
        browserIntent.data =
            Uri.parse(this.getString(R.string.privacy_policy_link))
        startActivity(browserIntent)
    }

    private fun Share_Home() {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            // The flag removes the chooser target from this task when the task is reset.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
            shareIntent.putExtra(
                Intent.EXTRA_TITLE,
                getString(R.string.app_name)
            )
            shareIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                "Video Downloader"
            )
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + getPackageName()
            )
            startActivity(Intent.createChooser(shareIntent, "Share this app via"))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun lockMyAds() {
    }

    fun drawerMyOpen() {
        // Toggles the drawer: opens it when closed, closes it when open.
        if (!drawer!!.isDrawerOpen(Gravity.START)) {
            drawer!!.openDrawer(Gravity.START)
        } else {
            drawer!!.closeDrawer(Gravity.START)
        }
    }

    override fun linkclickes(position: Int, add: String) {
    }

    override fun addclicked(position: Int, add: String) {
    }

   fun updatetoolbar( str :String){
       findViewById<AutoCompleteTextView>(com.crustabrowser.android.R.id.address_bar).setText(str)
   }

    fun uodatemyyoudialog(){

        try {
            val dialog = DialogYouNo(this)
            val window = dialog.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    fun LinkSocialDialog(type : String?){
        // A new dialog and layout are built on each call; type sets the browse label and icon for
        // Twitter, Facebook and Instagram, and any other type keeps the layout's defaults.
        var dialogLink:  AlertDialog = AlertDialog.Builder(this).create()
        val v: View = LayoutInflater.from(this).inflate(R.layout.social_pop, null)
        dialogLink.setView(v)
        val LinkImage = v.findViewById<ImageView>(R.id.LinkImage)
        val browseLink = v.findViewById<Button>(R.id.browse_btn)
        val OrText = v.findViewById<TextView>(R.id.ORtext)
        if(TextUtils.equals(type,"Twitter")) {
            browseLink.setText("Browse Twitter")
            LinkImage.setImageDrawable(resources.getDrawable(R.drawable.tweeter_icon))
        }else if(TextUtils.equals(type,"Facebook")) {
            browseLink.setText("Browse Facebook")
            LinkImage.setImageDrawable(resources.getDrawable(R.drawable.facebook_icon))
        }else if(TextUtils.equals(type,"Instagram")) {
            browseLink.setText("Browse Instagram")
            LinkImage.setImageDrawable(resources.getDrawable(R.drawable.instagram_icon))
        }
        val etLink = v.findViewById<EditText>(R.id.LinkPaste)

        // The browse button loads the home page matching type in the current tab and closes the
        // dialog; an unmatched type only closes it.
        browseLink.setOnClickListener {
            if(TextUtils.equals(type,"Twitter")) {
                reloadCurrentTab("https://twitter.com/");
            }else if(TextUtils.equals(type,"Facebook")) {
                reloadCurrentTab("https://www.facebook.com/");
            }else if(TextUtils.equals(type,"Instagram")) {
                reloadCurrentTab("https://www.instagram.com/");
            }else if(TextUtils.equals(type,"Like")) {
                reloadCurrentTab("https://www.Likee.com/");
            }
            else if(TextUtils.equals(type,"Tiktok")) {
                reloadCurrentTab("https://www.tiktok.com/");
            }

            dialogLink.dismiss()
        }
        val LinkDownload = v.findViewById<Button>(R.id.LinkDownload)
        // The download button takes the first clipboard item's text, puts it in the link field and
        // validates it before fetching.
        LinkDownload.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            try {
                // An empty clipboard throws here and the catch below asks to copy a link first.
                val clip = clipboard.primaryClip!!
                val clipItem = clip.getItemAt(0)
                val paste = clipItem.text
                // getText is null when the item holds only a URI or an intent.
                if (paste == null) {
                    Toast.makeText(this, "Cope Text First", Toast.LENGTH_SHORT).show()
                } else {
                    etLink.setText(paste.toString())
                    val dataString = etLink.text.toString()
                    // Any link containing youtube, in any letter case, is refused with a toast
                    // before the empty check.
                    if(dataString.contains("youtube",true)){
                        Toast.makeText(this, "Youtube Downloading is not Allowed due to their privacy policy", Toast.LENGTH_SHORT).show()
                    }else{
                        if (TextUtils.equals(dataString, "")) {
                            Toast.makeText(this, "Please Paste URL First", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            dialogLink.dismiss()
                            // The sheet opens empty: an earlier video's formats are not this link's.
                            videoFormats = ArrayList()
                            // Every type takes the same path: show the empty sheet, then ask the
                            // current tab to fetch the link.
                            if(TextUtils.equals(type,"Facebook")) {
                                saveMyDialog(videoFormats);
                                TabInfo.currentTab().getdownloadlink(dataString);
                            } else if(TextUtils.equals(type,"Instagram")) {
                                saveMyDialog(videoFormats);
                                TabInfo.currentTab().getdownloadlink(dataString);
                            } else if(TextUtils.equals(type,"Like")) {
                                saveMyDialog(videoFormats);
                                TabInfo.currentTab().getdownloadlink(dataString);
                            }else {
                                saveMyDialog(videoFormats);
                                TabInfo.currentTab().getdownloadlink(dataString);
                            }
                        }
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, "Cope Text First", Toast.LENGTH_SHORT).show()
            }
        }
        dialogLink.show()
    }

    private fun GetSocialData(urla: String, socialtype: String) {
        try {
            // type and url are set on the view model before onFetchClicked runs; any exception,
            // including a null viewModel, is only printed.
            viewModel!!.type = socialtype
            viewModel!!.url = urla
            viewModel!!.onFetchClicked()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        val ADDRESS_DIALOG_TAG = "address_dialog"
        val ADDRESS_Search_DIALOG_TAG = "searchaddress_dialog"
    }
}
