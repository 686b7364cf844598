/*
 * Shows or refreshes a bottom-sheet dialog that lists video formats, working entirely through
 * fields held on the TabActivity. Without storage write permission it hands off to the activity's
 * permission check and stops. If the activity's sheet is already showing, it updates the
 * thumbnail, the title and the adapter in place. Otherwise it builds a new sheet, stores its views
 * back on the activity, fills a two-column grid and attaches click listeners that each receive
 * this runnable.
 */
package daldelin.video.downloader.app

import daldelin.video.downloader.app.fetching.mapper.VideoFormat
import daldelin.video.downloader.app.savedialog.DownListBottomAdapter

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.util.ArrayList

class SaveMyDialogRunnable(val activity: TabActivity, val videoFormatList: List<VideoFormat?>?) : Runnable {

    override fun run() {
        // Without the grant, this run only calls the activity's permission check; no dialog is
        // built or refreshed.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.checkpermission()
            return
        }
        try {
            // A sheet that exists but has been dismissed falls to the else branch and is replaced
            // by a new one.
            if (activity.bottomsheetdialog != null && activity.bottomsheetdialog!!.isShowing) {
                // Dialog already open: refresh its contents with the new formats
                if (activity.downListBottomAdapter != null) {
                    // A null list throws here, the outer catch absorbs it, and the adapter gets
                    // nothing.
                    if (videoFormatList!!.isNotEmpty()) {
                        try {
                            // Each view update has its own try, so a null first element or a
                            // failed image load still lets the title and visibility updates run.
                            Glide.with(activity).load(videoFormatList[0]!!.thumnail).into(activity.img_thumb!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            activity.txt_title!!.setText(videoFormatList[0]!!.title)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        activity.rel_progress!!.visibility = View.GONE
                        activity.img_rename!!.visibility = View.VISIBLE
                    }
                    // Unlike the new-sheet path, the list is cast rather than copied, so null
                    // entries are kept; a list that is not an ArrayList throws into the outer
                    // catch.
                    activity.downListBottomAdapter!!.add(videoFormatList as ArrayList<VideoFormat>)
                }
            } else {
                activity.vid_down_format = null

                // This sheet replaces any earlier one on the activity, so the refresh branch
                // targets it from now on.
                activity.bottomsheetdialog = BottomSheetDialog(activity, R.style.SheetDialog)
                activity.bottomsheetdialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                activity.title_main = ""
                try {
                    // If inflation fails, the lookups below find no views, and the first access to
                    // one ends the run in the outer catch.
                    activity.bottomsheetdialog!!.setContentView(R.layout.down_popup)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                activity.bottomsheetdialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                activity.bottomsheetdialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)

                // These views are stored on the activity so that later runs of the refresh branch
                // can update them; the ones kept in locals are used only to wire listeners below.
                activity.rel_progress = activity.bottomsheetdialog!!.findViewById<RelativeLayout>(R.id.rel_progress)
                activity.img_rename = activity.bottomsheetdialog!!.findViewById<TextView>(R.id.img_rename)
                val lin_rename = activity.bottomsheetdialog!!.findViewById<LinearLayout>(R.id.lin_rename)
                val img_pop_up_main_download = activity.bottomsheetdialog!!.findViewById<TextView>(R.id.img_pop_up_main_download)
                val rvBottomSheet = activity.bottomsheetdialog!!.findViewById<RecyclerView>(R.id.rec_bottomsheet)
                activity.img_thumb = activity.bottomsheetdialog!!.findViewById<ImageView>(R.id.img_thumb)
                activity.txt_title = activity.bottomsheetdialog!!.findViewById<EditText>(R.id.txt_title)

                val txt_cancel = activity.bottomsheetdialog!!.findViewById<TextView>(R.id.txt_cancel)
                val txt_ok = activity.bottomsheetdialog!!.findViewById<TextView>(R.id.txt_ok)
                activity.txt_pop_up_title = activity.bottomsheetdialog!!.findViewById<TextView>(R.id.txt_pop_up_title)

                rvBottomSheet.layoutManager = GridLayoutManager(activity, 2)
                activity.downListBottomAdapter = DownListBottomAdapter(activity, activity)
                Log.i("adap", " set ")
                rvBottomSheet.adapter = activity.downListBottomAdapter
                // Nulls are dropped and a null list becomes empty, e.g. [a, null, b] gives [a, b].
                activity.downListBottomAdapter!!.add(ArrayList(videoFormatList.orEmpty().filterNotNull()))

                try {
                    // With an empty list the progress view stays visible and rename is hidden,
                    // until a later refresh with formats swaps them.
                    if (videoFormatList!!.isNotEmpty()) {
                        activity.img_rename!!.visibility = View.VISIBLE
                        activity.rel_progress!!.visibility = View.GONE
                    } else {
                        activity.img_rename!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // On an empty list, index 0 throws and is caught here, leaving the thumbnail
                    // and title unset.
                    Glide.with(activity).load(videoFormatList!![0]!!.thumnail).into(activity.img_thumb!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    activity.txt_title!!.setText(videoFormatList!![0]!!.title)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                activity.bottomsheetdialog!!.show()
                // Every listener gets this runnable, and three also get lin_rename.
                activity.img_rename!!.setOnClickListener(RenameClickListener(this, lin_rename))
                txt_cancel.setOnClickListener(CancelRenameClickListener(this, lin_rename))
                txt_ok.setOnClickListener(SaveRenameClickListener(this, lin_rename))
                img_pop_up_main_download.setOnClickListener(DownloadClickListener(this))
            }
        } catch (e: Exception) {
            // A failure in either branch leaves the sheet as far as it got and is only logged.
            e.printStackTrace()
        }

    }
}
