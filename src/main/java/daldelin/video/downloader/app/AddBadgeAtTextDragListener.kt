/*
 * Stateless singleton badge drag listener whose callback takes no action on any drag change.
 */
package daldelin.video.downloader.app

import android.view.View
import q.rorbin.badgeview.Badge

object AddBadgeAtTextDragListener : Badge.OnDragStateChangedListener {

    override fun onDragStateChanged(dragState: Int, badge: Badge?, targetView: View?) {

    }

}
