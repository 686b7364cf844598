/*
 * Stateless singleton badge drag listener whose callback leaves every drag-state change unhandled.
 */
package daldelin.video.downloader.app

import android.view.View
import q.rorbin.badgeview.Badge

object AddBadgeAtDragListener : Badge.OnDragStateChangedListener {
    override fun onDragStateChanged(dragState: Int, badge: Badge?, targetView: View?) {

    }

}
