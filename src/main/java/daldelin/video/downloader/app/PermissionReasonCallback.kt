/*
 * PermissionX callback for denied permissions. It shows a reason dialog for the denied list, with
 * OK and Cancel buttons.
 */
package daldelin.video.downloader.app

import com.permissionx.guolindev.callback.ExplainReasonCallback
import com.permissionx.guolindev.request.ExplainScope

object PermissionReasonCallback : ExplainReasonCallback {
    override fun onExplainReason(scope: ExplainScope, deniedList: List<String>) {

        scope.showRequestReasonDialog(deniedList,
            "Core fundamental are based on these permissions",
            "OK",
            "Cancel")

    }
}
