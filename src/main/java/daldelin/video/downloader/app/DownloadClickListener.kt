/*
 * Click handler for the download button. It always copies the title field's text into the
 * activity. With a selected format, it starts the activity's fetch download and dismisses the
 * bottom sheet. With no format, it shows a toast.
 */
package daldelin.video.downloader.app

import android.view.View
import android.widget.Toast

class DownloadClickListener(private val owner: SaveMyDialogRunnable) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.activity.title_main = owner.activity.txt_title!!.text.toString()
        if (owner.activity.vid_down_format != null) {
            // An empty title leaves the format's own title unchanged.
            if (owner.activity.title_main!!.isNotEmpty()) {
                owner.activity.vid_down_format!!.title = owner.activity.title_main
            }
            owner.activity.downloadwithfetch(owner.activity.vid_down_format)
            owner.activity.bottomsheetdialog!!.dismiss()
        } else {
            Toast.makeText(owner.activity, "Select a format", Toast.LENGTH_SHORT).show()
        }
    }
}
