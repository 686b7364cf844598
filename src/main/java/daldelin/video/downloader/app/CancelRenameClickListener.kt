/*
 * Click handler that leaves rename mode without saving. It disables the title field, hides the
 * given rename layout and shows the rename icon again. Any exception, such as a null title or icon
 * view, is printed and swallowed.
 */
package daldelin.video.downloader.app

import android.view.View
import android.widget.LinearLayout

class CancelRenameClickListener(
    private val owner: SaveMyDialogRunnable,
    private val renameLayout: LinearLayout
) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            owner.activity.txt_title!!.isEnabled = false
            renameLayout.visibility = View.GONE
            owner.activity.img_rename!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
