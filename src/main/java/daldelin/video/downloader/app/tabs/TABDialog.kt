/*
 * Full-screen bottom dialog that shows the browser's tabs in a horizontal, zooming carousel,
 * scrolled to TabInfo.currentIndex. Picking a tab moves both TabInfo and FrontInfo to that index,
 * refreshes the hosting TabActivity and closes. The add button opens a new tab through
 * TabInfo.activity. The delete button asks for confirmation, then empties both tab registries.
 */
package daldelin.video.downloader.app.tabs

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.TabActivity

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener
import com.azoft.carousellayoutmanager.CenterScrollListener

class TABDialog : DialogFragment() {

    private var tabAdapter: TabAdapter? = null
    /**
     * Assigned only in onCreate, and only when the host context is a TabActivity. Otherwise the
     * first read in onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var tabActivity: TabActivity

    lateinit var img_add_tab: ImageView
    lateinit var img_del_tab: ImageView

    lateinit var tab_list_recyclerview_carousel: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // style ......
        setStyle(STYLE_NO_TITLE, R.style.FullScreenBottomDialog)

        // Tab Activity ......
        context?.let {
            if (context is TabActivity) {
                tabActivity = context as TabActivity
            }
        }
    }


    // on Create .....
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The edited attributes are written back to the window so the bottom gravity and slide
        // animation take effect. If the dialog or its window is null, the block is skipped.
        dialog?.window?.attributes?.apply {

            // adding slide animations :
            windowAnimations = R.style.BottomSheetDialogAnimation

            // setting dialog above bottom :
            gravity = Gravity.BOTTOM

            // setting changes to the window :
            dialog?.window?.attributes = this
        }

        // default view :
        val view = inflater.inflate(R.layout.tab_dialog, container, false)

        // initializing id :
        img_add_tab = view.findViewById(R.id.img_add_tab)
        img_del_tab = view.findViewById(R.id.img_del_tab)

        tab_list_recyclerview_carousel = view.findViewById(R.id.tab_list_recyclerview)


        // Recycler View :
        var recyclerViewCLayoutManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL)  // initializing recycler view

        // The adapter is built from the host activity, so the carousel lists whatever tabs that
        // activity holds when the dialog opens.
        var mAdapter = TabAdapter(tabActivity)   // initializing adapter

        tab_list_recyclerview_carousel.setHasFixedSize(true)   // setting fixed size
        tab_list_recyclerview_carousel.adapter = mAdapter   // setting adapter
        tab_list_recyclerview_carousel.layoutManager = recyclerViewCLayoutManager   // setting layout manager
        tab_list_recyclerview_carousel.addOnScrollListener(CenterScrollListener())   // adding scroller

        // creating post layout :
        recyclerViewCLayoutManager.setPostLayoutListener(CarouselZoomPostLayoutListener())

        // scrolling to the current index :
        recyclerViewCLayoutManager.scrollToPosition(TabInfo.currentIndex)


        // setting click listener over tab :
        mAdapter.setListener1(object : TabAdapter.OnTabClickListener {
            // When Clicked on any tab then current tab url :
            override fun onTabClick(position: Int?) {
                // Both registries get the same index so the selected tab and its front page stay
                // matched. A null position throws here.
                TabInfo.currentIndex = position!!
                FrontInfo.currentIndex = position
                tabActivity.refreshTabs()
                dismiss()
            }

            // Tab Remove Listener from adapter :
            override fun onTabClose(position: Int?) {
                // Closing a tab only refreshes the activity, and the dialog stays open to show the
                // shorter list.
                tabActivity.refreshTabs()
            }

            // Tab Add Listener from adapter :
            override fun onAddTab() {

            }

            // Tab Close Listener :
            override fun onTabCloseWithoutDismis() {

            }
        })

        // adding tab :
        img_add_tab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This goes through TabInfo.activity rather than tabActivity, and the dialog
                // closes right after.
                TabInfo.activity.addTab(false)
                dismiss()
            }
        })

        // removing all tabs :
        img_del_tab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // creating dialog :
                val alertDialog = AlertDialog.Builder(tabActivity)
                alertDialog.setTitle("Close all tabs")


                // Both registries are cleared before the refresh. FrontInfo.removeAllTabsFront
                // acts only in Normal mode, destroying each front view and resetting its index to
                // -1.
                alertDialog.setPositiveButton("Yes", DialogInterface.OnClickListener { dialogInterface, i ->
                    TabInfo.removeAllTabs()
                    FrontInfo.removeAllTabsFront()

                    // refreshing tabs after removing tab :
                    tabActivity.refreshTabs()

                    dismiss()

                })

                // The listener does nothing because an AlertDialog closes itself when any of its
                // buttons is pressed.
                alertDialog.setNegativeButton("No", DialogInterface.OnClickListener { dialog, i ->
                })

                val dialog: AlertDialog = alertDialog.create()
                dialog.show()
            }
        })

        return view
    }
}
