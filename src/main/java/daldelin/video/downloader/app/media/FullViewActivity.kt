/*
 * The inner adapter inflates one full_view_item per file. Video pages hide the image, tag their
 * VideoView with the page index and get a MediaController. Image pages load through Glide. When a
 * page is selected, the listener walks the pager's attached children and starts the VideoView
 * whose tag matches the page while pausing every other one.
 */
package daldelin.video.downloader.app.media

import daldelin.video.downloader.app.R

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide

import java.io.File

/**
 * Shows the "ImageDataFile" list (an ArrayList<File>) full screen from "Position"; swiping moves
 * through it, and a video page plays.
 */
class FullViewActivity : AppCompatActivity() {
    private lateinit var pager: ViewPager
    private lateinit var files: ArrayList<File>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_view)
        // files must be read before the adapter is attached, because getCount and instantiateItem
        // read it.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        files = intent.getSerializableExtra("ImageDataFile") as ArrayList<File>
        pager = findViewById(R.id.full_view_pager)
        pager.adapter = FullViewAdapter()
        // Set after the adapter so ViewPager has a count to clamp against, and before the listener
        // is added, so the starting page fires no onPageSelected.
        pager.currentItem = intent.getIntExtra("Position", 0)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Visits only attached pages, the current one and its offscreen neighbours; pages
                // created later are started by instantiateItem instead.
                for (i in 0 until pager.childCount) {
                    val video = pager.getChildAt(i).findViewById<VideoView>(R.id.full_view_video)
                    // Kotlin == calls equals on the boxed tag, so tag 3 matches position 3; image
                    // pages leave the tag null and are always paused.
                    if (video.tag == position) video.start() else video.pause()
                }
            }
        })
    }

    private inner class FullViewAdapter : PagerAdapter() {
        override fun getCount() = files.size

        /**
         * instantiateItem returns the page view itself as its key, so identity is enough here.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = layoutInflater.inflate(R.layout.full_view_item, container, false)
            val file = files[position]
            val image = view.findViewById<ImageView>(R.id.full_view_image)
            val video = view.findViewById<VideoView>(R.id.full_view_video)
            if (MediaType.isVideo(file.path)) {
                image.visibility = View.GONE
                video.visibility = View.VISIBLE
                video.tag = position
                video.setMediaController(MediaController(this@FullViewActivity))
                video.setVideoPath(file.path)
                // Starts at once only for the page that is already current, because that page gets
                // no onPageSelected call.
                if (position == pager.currentItem) video.start()
            } else {
                Glide.with(this@FullViewActivity).load(file).into(image)
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removing the page view also removes its VideoView from the pager's children.
            container.removeView(obj as View)
        }
    }
}
