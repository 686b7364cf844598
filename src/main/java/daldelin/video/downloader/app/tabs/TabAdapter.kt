/*
 * Shows one grid card per open tab, with favicon, title, address and a small image of the page. It
 * reads this data from TabInfo and, for home-page tabs, from FrontInfo at the same position. Taps
 * go out through the OnTabClickListener set by setListener1. Closing a card removes the entry at
 * that index from both FrontInfo and TabInfo, so the two stay paired by position. Preview bitmaps
 * are drawn again on every bind by rendering the live view into a downscaled canvas.
 */
package daldelin.video.downloader.app.tabs

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.WebView
import daldelin.video.downloader.app.utils.EasyViewUtils
import daldelin.video.downloader.app.views.FrontPageView

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import kotlin.math.roundToInt

class TabAdapter(context: Context) :
    RecyclerView.Adapter<TabAdapter.TabViewHolder>() {
    var listener: OnTabClickListener? = null
    /**
     * Used only to convert the preview size from dp to pixels; it is set once in init.
     */
    lateinit var mcontext: Context

    init {
        mcontext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_tab_adapter_main, parent, false)
        return TabViewHolder(v)
    }

    override fun getItemCount(): Int {
        // The count comes straight from TabInfo, so the adapter keeps no list of its own and has
        // to be notified whenever TabInfo changes.
        return TabInfo.count()
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val webView = TabInfo.webView(position)
        val favicon: ImageView = holder.view.findViewById(com.crustabrowser.android.R.id.favicon)
        favicon.setImageBitmap(webView.favicon)
        val title: TextView = holder.view.findViewById(com.crustabrowser.android.R.id.title)
        title.text = webView.title
        val address: TextView = holder.view.findViewById(com.crustabrowser.android.R.id.address)
        address.text = webView.url
        // The home page is a native view rather than web content, so its preview is drawn from it
        if (webView.url!!.contains("crusta://home")) {
            val img_view: ImageView = holder.view.findViewById(com.crustabrowser.android.R.id.img_view)
            // The home preview comes from the front page at this card's position.
            val frontPageView: FrontPageView = FrontInfo.front_tab(position)
            img_view.setImageBitmap(capturePreview_front(frontPageView))
        } else {
            val img_view: ImageView = holder.view.findViewById(com.crustabrowser.android.R.id.img_view)
            img_view.setImageBitmap(capturePreview(webView))
        }

        val cardView = holder.view as MaterialCardView
        // A recycled card may still carry the outline from another position, so every other card
        // has its width reset to 0. Only the current tab gets the 1 px red stroke.
        if (position == TabInfo.currentIndex) {
            cardView.strokeColor = Color.RED
            cardView.strokeWidth = 1
        } else cardView.strokeWidth = 0
        val cons: ConstraintLayout = holder.view.findViewById(com.crustabrowser.android.R.id.cons)
        cons.setOnClickListener {
            // The position is read when the tap happens rather than captured at bind time, because
            // removals above this card shift its index without rebinding it.
            val i = holder.adapterPosition
            // The holder may already be detached, e.g. a tap during its removal
            if (i == RecyclerView.NO_POSITION) return@setOnClickListener
            listener!!.onTabClick(i)
        }
        val closeBtn: ImageButton = holder.view.findViewById(com.crustabrowser.android.R.id.close_button)
        closeBtn.setOnClickListener {
            val i = holder.adapterPosition
            // The holder may already be detached, e.g. after a quick second tap
            if (i == RecyclerView.NO_POSITION) return@setOnClickListener
            // RecyclerView is told first. The entry is then dropped from FrontInfo and TabInfo at
            // the same index, and only after that is the listener called, so it sees the shortened
            // lists.
            notifyItemRemoved(i)
            FrontInfo.removeTabFront(i)
            TabInfo.removeTab(i)
            listener!!.onTabClose(i)
        }
    }

    class TabViewHolder(val view: View) : RecyclerView.ViewHolder(
        view
    )

    interface OnTabClickListener {
        fun onTabClick(position: Int?)
        fun onTabClose(position: Int?)
        fun onTabCloseWithoutDismis()
        fun onAddTab()
    }

    /**
     * Returns a 90 by 160 dp portrait image of what the view currently shows, or null if that size
     * converts to zero pixels. It uses RGB_565, so no transparency is kept.
     */
    fun capturePreview(webView: WebView): Bitmap? {
        val desiredWidth = EasyViewUtils.dp2px(mcontext, 90)
        val desiredHeight = EasyViewUtils.dp2px(mcontext, 160)
        if (desiredWidth > 0 && desiredHeight > 0) {
            val bitmap: Bitmap = Bitmap.createBitmap(
                desiredWidth.roundToInt(), desiredHeight.roundToInt(), Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            val left = webView.scrollX.toFloat()
            val top = webView.scrollY.toFloat()
            // Draw the visible part of the view, scaled down to the preview size
            canvas.translate(-left, -top)
            // Scaling around the scrolled corner maps that corner to the bitmap origin. For
            // example, if 90 dp is 180 px and the view is 1080 px wide, x shrinks by a factor of
            // 1/6 and the whole visible width fits the preview.
            canvas.scale(desiredWidth / webView.width, desiredHeight / webView.height, left, top)
            webView.draw(canvas)
            // Detaches the bitmap from the canvas before it is returned for the ImageView.
            canvas.setBitmap(null)
            return bitmap
        }
        return null
    }

    /**
     * Does the same drawing as capturePreview, applied to the front page view, so home tabs also
     * get a preview.
     */
    fun capturePreview_front(frontPageView: FrontPageView): Bitmap? {
        val desiredWidth = EasyViewUtils.dp2px(mcontext, 90)
        val desiredHeight = EasyViewUtils.dp2px(mcontext, 160)
        if (desiredWidth > 0 && desiredHeight > 0) {
            val bitmap: Bitmap = Bitmap.createBitmap(
                desiredWidth.roundToInt(), desiredHeight.roundToInt(), Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            val left = frontPageView.scrollX.toFloat()
            val top = frontPageView.scrollY.toFloat()
            // Draw the visible part of the view, scaled down to the preview size
            canvas.translate(-left, -top)
            canvas.scale(desiredWidth / frontPageView.width, desiredHeight / frontPageView.height, left, top)
            frontPageView.draw(canvas)
            canvas.setBitmap(null)
            return bitmap
        }
        return null
    }

    /**
     * Has to be called before any card is tapped, since both click handlers in onBindViewHolder
     * dereference the listener.
     */
    fun setListener1(listener: OnTabClickListener) {
        this.listener = listener
    }

}
