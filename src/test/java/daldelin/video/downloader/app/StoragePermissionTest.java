/*
 * Checks under Robolectric that a denied storage request, on a device that says a rationale should
 * be shown, opens PermissionX's explanation dialog with its message and its Cancel and Allow
 * buttons, and that Allow makes a new request that includes write storage. The test starts the app
 * without storage granted and taps the bottom bar's nav_completed item to trigger the request. It
 * then answers that request with all denials and drives the dialog.
 */
package daldelin.video.downloader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Storage denied once with a reason to show opens PermissionX's explanation dialog. */
@RunWith(RobolectricTestRunner.class)
public class StoragePermissionTest {

    @Test
    public void deniedWithReasonExplainsAndAllowAsksAgain() throws Exception {
        TabActivity activity = TestSupport.startApp(false);
        // Both storage permissions are marked as needing a rationale, so PermissionX takes the
        // denial below as one it may explain and ask again.
        for (String p : new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        // The system's storage group, which a device's package manager knows and the dialog lists.
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "android.permission-group.STORAGE";
        // labelRes and icon are looked up by name in the framework's resources; getIdentifier
        // gives 0 when a name is not found.
        group.labelRes = Resources.getSystem().getIdentifier("permgrouplab_storage", "string", "android");
        group.icon = Resources.getSystem().getIdentifier("perm_group_storage", "drawable", "android");
        shadowOf(activity.getPackageManager()).addPermissionGroupInfo(group);
        activity.findViewById(R.id.bnve).findViewById(R.id.nav_completed).performClick();
        // Runs the queued main-thread work so the permission request has actually been made before
        // it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all denied, in the order they were asked.
        int[] denied = new int[ask.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();

        // getLatestDialog gives the most recently shown dialog, here the one opened after the
        // denial.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("We need your consent for the following permissions in order to use the offline download function properly",
                ((TextView) dialog.findViewById(com.permissionx.guolindev.R.id.messageText)).getText().toString());
        assertEquals("Cancel", ((Button) dialog.findViewById(com.permissionx.guolindev.R.id.negativeBtn)).getText().toString());
        Button allow = dialog.findViewById(com.permissionx.guolindev.R.id.positiveBtn);
        assertEquals("Allow", allow.getText().toString());
        allow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A different request object proves that Allow asked again, rather than the first request
        // still being the last one.
        assertNotSame(ask, shadowOf(activity).getLastRequestedPermission());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
