/*
 * A dialog pinned to the top of the screen where the user types an address or search terms, shown
 * with a five-column grid of site shortcuts and a history list filtered as they type. The host
 * TabActivity, captured on attach, supplies the saved search engine and receives every address the
 * dialog resolves. Each text change drives the history adapter's filter, which shows or hides the
 * list and its heading. The search key and the go button both resolve the text, hide the keyboard
 * and dismiss. tabsEntitiesMain, historyList and currentUrl are read only while the view is
 * created, so later changes to them are not shown.
 */
package daldelin.video.downloader.app.history

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.TabActivity
import daldelin.video.downloader.app.utils.StringUtils
import daldelin.video.downloader.app.sites.IconsPlusEntity
import daldelin.video.downloader.app.views.adapter.FrontSiteAdapter
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SearchAddressDialog : DialogFragment(), FrontSiteAdapter.OnSiteItemClickListener {

    private var siteGrid: RecyclerView? = null
    private var siteAdapter: FrontSiteAdapter? = null
    /**
     * Appended to the site grid once, in onCreateView.
     */
    var tabsEntitiesMain: List<IconsPlusEntity> = ArrayList()
    var addressUrl: EditText? = null
    var img_tabs: ImageView? = null
    var gotoButton: ImageView? = null
    var lin_img_google: LinearLayout? = null
    /**
     * Handed to HistorySearchAdapter in initrec; the dialog itself never reads it.
     */
    var historyList: List<History>? = null
    var img_google: ImageView? = null
    var progress_vpn: ProgressBar? = null
    /**
     * Assigned only in onAttach when the context is a TabActivity; otherwise initrec, the search
     * action and site clicks throw UninitializedPropertyAccessException.
     */
    lateinit var tabActivity: TabActivity
    /**
     * Engine index read from tinyDB under "search_engine" and passed to StringUtils.searchWeb; it
     * stays 0 if the host is not a TabActivity.
     */
    var case_int_engine = 0
    var history_heading: TextView? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the soft keyboard visible as soon as the dialog window shows, to match the focus
        // requested on the address field.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // Checks the fragment's attached context rather than the parameter, so the engine is
        // loaded only when the host is a TabActivity.
        when (context) {
            is TabActivity -> {
                tabActivity = context as TabActivity
                case_int_engine = tabActivity.tinyDB.getInt("search_engine")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog2)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.layout_searchbar_address_bar_dialog, container, false)
        val params = dialog?.window?.attributes
        if (params != null) {
            // Puts the dialog window at the top of the screen instead of centring it.
            params.gravity = Gravity.TOP
            dialog?.window?.attributes = params
        }
        history_heading = v.findViewById(R.id.history_heading)

        img_tabs = v.findViewById(R.id.img_tabs)
        progress_vpn = v.findViewById(R.id.progress_vpn)

        siteGrid = v.findViewById(R.id.site_grid)
        siteGrid!!.layoutManager = GridLayoutManager(context, 5)
        siteAdapter = FrontSiteAdapter(context)
        siteGrid!!.adapter = siteAdapter
        siteAdapter!!.setListener(this)
        siteAdapter!!.appendDataList(tabsEntitiesMain)

        addressUrl = v.findViewById(R.id.address_url)
        // Pre-fills the field when currentUrl has text; this runs before the text watcher is
        // added, so it does not trigger filtering.
        if (StringUtils.isNotEmpty(currentUrl)) {
            addressUrl?.setText(currentUrl)
        }
        addressUrl?.requestFocus()

        addressUrl?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is handled; returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val url = addressUrl?.editableText?.toString()
                    when {
                        StringUtils.isValidUrl(url) -> {
                            if (url != null) {
                                tabActivity.onTabLoadUrl(url)
                            }
                        }
                        url!!.contains(".") -> {
                            tabActivity.onTabLoadUrl("http://$url")
                        }
                        else -> {
                            val query = StringUtils.searchWeb(url, case_int_engine)
                            tabActivity.onTabLoadUrl(query)
                        }
                    }
                    // Closes the keyboard before dismissing, so it does not linger over the tab.
                    val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputMethodManager?.hideSoftInputFromWindow(addressUrl?.windowToken, 0)
                    dismiss()
                    // Returning true consumes the action so the editor does nothing more with it.
                    return true
                }
                return false
            }
        })
        gotoButton = v.findViewById(R.id.goto_button)
        gotoButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same rules as the keyboard's search key.
                addressUrl?.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            }
        })
        img_google = v.findViewById(R.id.img_google)
        lin_img_google = v.findViewById(R.id.lin_img_google)

        lin_img_google?.setOnClickListener {


        }

        addressUrl!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    // When the field is emptied, the filter runs with a single space, and the list
                    // and heading are hidden at once without waiting for results.
                    if (s.toString().isEmpty()) {
                        historyadapter!!.getFilter().filter(" ")
                        history_heading!!.visibility = View.INVISIBLE
                        recyclerView!!.setVisibility(View.INVISIBLE)
                    } else {
                        // The filter publishes its results asynchronously, so itemCount is read
                        // once this query's results are in.
                        historyadapter!!.getFilter().filter(s.toString()) {
                            if (historyadapter!!.itemCount > 0) {
                                recyclerView!!.setVisibility(View.VISIBLE)
                                history_heading!!.visibility = View.VISIBLE
                            } else {
                                recyclerView!!.setVisibility(View.INVISIBLE)
                                history_heading!!.visibility = View.INVISIBLE
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception is only printed, leaving list and heading visibility as they
                    // were.
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        initrec(v)
        return v
    }

    private var recyclerView: RecyclerView? = null
    private var historyadapter: HistorySearchAdapter? = null
    /**
     * Called last in onCreateView, after the text watcher is registered; the watcher fires only on
     * later edits, so the adapter exists by then.
     */
    private fun initrec(v: View) {
        recyclerView = v.findViewById(R.id.rec_list)
        historyadapter = HistorySearchAdapter(historyList)
        // The adapter gets the same host activity, so picking a history entry reaches the tab.
        historyadapter!!.tabActivity = tabActivity

        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.adapter = historyadapter
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the go button's listener when the view is torn down.
        gotoButton?.setOnClickListener(null)
    }

    /**
     * Address shown in the field when the dialog opens; set it before the view is created.
     */
    var currentUrl: String? = null

    private fun showToast(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * A shortcut reloads the current tab with the site's address rather than going through
     * onTabLoadUrl, then closes the dialog.
     */
    override fun onSiteItemClick(webSite: IconsPlusEntity?) {
        val url = webSite!!.sitesicon_url
        tabActivity.reloadCurrentTab(url)
        dismiss()
    }
}
