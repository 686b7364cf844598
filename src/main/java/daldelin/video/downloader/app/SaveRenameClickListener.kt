/*
 * Click handler that leaves rename mode and keeps the edited title. With a selected format, the
 * title field's text is written into that format's title. With none, only the views are reset.
 * Both branches disable the field, hide the rename layout and show the rename icon. Exceptions are
 * printed and swallowed.
 */
package daldelin.video.downloader.app

import daldelin.video.downloader.app.fetching.mapper.VideoFormat
import android.view.View
import android.widget.LinearLayout

class SaveRenameClickListener(
    private val owner: SaveMyDialogRunnable,
    private val renameLayout: LinearLayout
) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            if (owner.activity.vid_down_format != null) {
                owner.activity.txt_title!!.isEnabled = false
                val format: VideoFormat?= owner.activity.vid_down_format
                // The null check above makes this assertion hold unless the activity's format
                // changes in between.
                format!!.title = owner.activity.txt_title!!.text.toString()
                renameLayout.visibility = View.GONE
                owner.activity.img_rename!!.visibility = View.VISIBLE
            } else {
                owner.activity.txt_title!!.isEnabled = false
                renameLayout.visibility = View.GONE
                owner.activity.img_rename!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
