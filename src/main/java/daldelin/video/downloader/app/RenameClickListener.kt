/*
 * Click handler that enters rename mode. It shows the rename layout, enables the title field and
 * hides the rename icon. Any exception is printed and swallowed.
 */
package daldelin.video.downloader.app

import android.view.View
import android.widget.LinearLayout

class RenameClickListener(
    private val owner: SaveMyDialogRunnable,
    private val renameLayout: LinearLayout
) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            renameLayout.visibility = View.VISIBLE
            owner.activity.txt_title!!.isEnabled = true
            owner.activity.img_rename!!.visibility = View.GONE
            // The focusable flags are set before requestFocus, because a view that is not
            // focusable refuses focus.
            owner.activity.txt_title!!.isFocusableInTouchMode = true
            owner.activity.txt_title!!.isFocusable = true
           owner.activity.txt_title!!.requestFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
