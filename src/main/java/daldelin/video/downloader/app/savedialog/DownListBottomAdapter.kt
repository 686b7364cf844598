/*
 * Shows a list of video formats as rows in a RecyclerView and lets the user mark one row by
 * tapping it, reporting each selection change and each watch tap to a ClickedQuality listener.
 * Each VideoFormat carries its own selection flag and size text, so the adapter's list is the
 * state that binding, click handling and the background size lookup all read and write. On every
 * bind, bindView runs first and, for a format with no size text yet, fetches the content length on
 * an IO coroutine. It then stores the formatted size in the list and posts a view update to the
 * main thread. The companion holds size-formatting and folder-size helpers.
 */
package daldelin.video.downloader.app.savedialog

import daldelin.video.downloader.app.R
import daldelin.video.downloader.app.fetching.mapper.VideoFormat
import daldelin.video.downloader.app.listener.ClickedQuality
import daldelin.video.downloader.app.paths.Coroutines
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat

class DownListBottomAdapter(
    var context: Context,
    clickedQuality: ClickedQuality
) :
    RecyclerView.Adapter<DownListBottomAdapter.RecyclerViewHolder>() {

    /**
     * Rows are drawn straight from this list, and click handling and size lookups change its
     * elements in place.
     */
    var list = mutableListOf<VideoFormat>()

    /**
     * Receives a watch tap with its row and format, and each selection change with the selected
     * format or null.
     */
    var clickedQuality: ClickedQuality = clickedQuality

    /**
     * Keeps the default, so every row shares one layout and one holder type.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val layoutView =
            LayoutInflater.from(parent.context).inflate(R.layout.downpopup_adapter_lay, null, false)
        return RecyclerViewHolder(layoutView)
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {

        // Starts the size lookup before the size text below is set, so a row without a size shows
        // empty text until the posted update fills it in.
        holder.bindView(position, holder)

        val format = list[position]
        holder.txt_format!!.text = format.format
        // Colours and the select icon follow the format's own flag, so a recycled holder is
        // restyled on every bind.
        if (list[position].isIs_check) {
            holder.img_pop_up_play!!.setBackgroundResource(R.drawable.searchbar_background_lightblue)
            holder.txt_watch!!.setColorFilter(context.resources.getColor(R.color.darkblue))
            holder.txt_format!!.setTextColor(context.resources.getColor(R.color.darkblue))
            holder.txt_detail!!.setTextColor(context.resources.getColor(R.color.darkblue))
            holder.img_select!!.setImageResource(R.drawable.dialog_down_select)
        } else {
            holder.img_pop_up_play!!.setBackgroundResource(R.drawable.searchbar_background)
            holder.txt_watch!!.setColorFilter(context.resources.getColor(R.color.black))
            holder.txt_format!!.setTextColor(context.resources.getColor(R.color.black))
            holder.txt_detail!!.setTextColor(context.resources.getColor(R.color.black))
            holder.img_select!!.setImageResource(R.drawable.dialog_down_unselect)
        }

        // The progress bar is hidden on every bind, including while a size lookup is still
        // running.
        holder.progressBar!!.visibility = View.GONE
        holder.txt_detail!!.text = format.filesize_in_mb

        holder.txt_watch!!.setOnClickListener {
            // The position is captured when the row is bound, so the listener gets the index the
            // row had at that bind.
            clickedQuality.watchadpaterpositionmodel(position, list[position])
        }

        holder.rel_cro!!.setOnClickListener {
            prog_condition = true
            // Tapping the selected row clears it and reports null. Tapping any other row clears
            // every flag before setting its own, so the tapped row ends up as the only one marked.
            if (list[position].isIs_check) {
                list[position].isIs_check = false
                clickedQuality.getadpaterpositionmodel(position, null)
            } else {
                for (i in list.indices) {
                    list[i].isIs_check = false
                }
                list[position].isIs_check = true
                clickedQuality.getadpaterpositionmodel(position, list[position])
            }
            // Redraws every row, because the tap may have changed flags on rows other than this
            // one.
            notifyDataSetChanged()
        }
    }

    /**
     * Keeps the default, so the adapter does not supply stable item IDs.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Appends each non-null element and announces an insert at the current last index for each
     * element of the argument.
     */
    fun add(downModelArrayList: ArrayList<VideoFormat>?) {
        for (i in downModelArrayList!!) {
            i?.let { list.add(it) }
            notifyItemInserted(list.size - 1)
        }
    }

    /**
     * Filters the given list in place and returns that same list. A null url also counts as a key,
     * so only the first entry with a null url survives. For example, urls a, b, a become a, b.
     */
    fun removeDuplicates(list: ArrayList<VideoFormat>?): ArrayList<VideoFormat> {

        // keeps the first entry for each url
        val seenUrls = HashSet<String?>()
        list!!.removeAll { itemToRemove ->
            !seenUrls.add(itemToRemove.url)
        }

        return list
    }

    var prog_condition: Boolean = false

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var img_pop_up_play: RelativeLayout? = null
        var txt_format: TextView? = null
        var txt_detail: TextView? = null
        var progressBar: ProgressBar? = null
        var rel_cro: RelativeLayout? = null
        var img_select: ImageView? = null
        var txt_watch: ImageView? = null

        /**
         * If a lookup fails, the exception is only printed and the remaining view fields stay
         * null.
         */
        init {
            try {
                init(itemView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun init(itemView: View) {
            img_select = itemView.findViewById<ImageView>(R.id.img_select)
            txt_watch = itemView.findViewById<ImageView>(R.id.txt_watch)
            img_pop_up_play = itemView.findViewById<RelativeLayout>(R.id.img_pop_up_play)
            txt_format = itemView.findViewById<TextView>(R.id.txt_format)
            txt_detail = itemView.findViewById<TextView>(R.id.txt_detail)
            progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
            rel_cro = itemView.findViewById<RelativeLayout>(R.id.rel_cro)
        }

        @SuppressLint("SetTextI18n")
        fun bindView(position: Int, holder: RecyclerViewHolder?) {

            try {

                val filesize = list[position].filesize_in_mb

                // the size is looked up over the network only once per format
                if (filesize.isEmpty()) {
                    // The format is captured here, so its headers are sent with the size request.
                    val downModel = list[position]
                    Coroutines.io {
                        try {
                            val url = URL(list[position].url)
                            val conn = url.openConnection()
                            if (downModel != null) {
                                downModel.httpHeaders?.forEach { (key, value) ->
                                    conn.addRequestProperty(key, value)
                                }
                            }
                            conn.connect()
                            // Taken from the response's Content-Length header, and -1 when the
                            // server does not give one.
                            val length = conn.getContentLength()
                            (conn as? HttpURLConnection)?.disconnect()
                            val fileSize = getStringSizeLengthFile(length.toLong())
                            list[position].filesize_in_mb = fileSize
                            // Views change on the main thread, and only while the holder still
                            // shows this row; a rebound holder reads the size from the list.
                            Handler(Looper.getMainLooper()).post {
                                try {
                                    if (holder!!.bindingAdapterPosition == position) {
                                        holder.progressBar!!.setVisibility(View.GONE)
                                        holder.txt_detail!!.setText(fileSize)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (ioException: IOException) {
                            ioException.printStackTrace()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Reports whether the view shows something. Any drawable counts, except a BitmapDrawable whose
     * bitmap is null.
     */
    private fun hasImage(view: ImageView): Boolean {
        val drawable = view.drawable
        var hasImage = drawable != null

        if (hasImage && drawable is BitmapDrawable) {
            hasImage = drawable.bitmap != null
        }

        return hasImage
    }

    companion object {

        private const val viewtypeinit = 0

        /**
         * Walks the ContextWrapper chain through baseContext until it reaches an Activity, and
         * returns null if the chain ends without one.
         */
        private fun scanForActivity(cont: Context?): Activity? {
            if (cont == null) return null
            else if (cont is Activity) return cont
            else if (cont is ContextWrapper) return scanForActivity(cont.baseContext)

            return null
        }

        /**
         * Picks the largest unit below the size and prints two decimals. For example, 1,572,864
         * bytes is at least 1,048,576 and below 1,073,741,824, so it becomes 1.5 and is shown as
         * "1.50 Mb". 512 bytes gives "0.50 Kb". Sizes of 1024^4 bytes or more give an empty
         * string.
         */
        fun getStringSizeLengthFile(length: Long): String {

            val df = DecimalFormat("0.00")
            val sizeKb = 1024.0f
            val sizeMb = sizeKb * sizeKb
            val sizeGb = sizeMb * sizeKb
            val sizeTerra = sizeGb * sizeKb
            val size = length.toFloat()
            return if (size < sizeMb) {
                df.format(size / sizeKb) + " Kb"
            } else if (size < sizeGb) {
                df.format(size / sizeMb) + " Mb"
            } else if (size < sizeTerra) {
                df.format(size / sizeGb) + " Gb"
            } else {
                ""
            }
        }

        /**
         * Adds up file lengths recursively through all subdirectories. For a plain file it returns
         * that file's own length.
         */
        fun getFolderSize(f: File): Long {
            var size: Long = 0
            if (f.isDirectory) {
                for (file in f.listFiles()) {
                    size += getFolderSize(file)
                }
            } else {
                size = f.length()
            }
            return size
        }
    }
}
