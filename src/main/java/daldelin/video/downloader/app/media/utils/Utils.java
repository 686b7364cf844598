/*
 * One progress dialog for the whole process is held in a static field; each show replaces the one
 * before, and hide dismisses and forgets it. The class also has a call that creates the downloads
 * folder and a MIME type lookup for a Uri.
 */
package daldelin.video.downloader.app.media.utils;

import daldelin.video.downloader.app.paths.PathAddress;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

public class Utils {
    /**
     * Holds at most the latest dialog and keeps its Activity referenced until hideProgressDialog
     * clears the field.
     */
    private static Dialog progressDialog;

    public static void showProgressDialog(Activity activity) {
        hideProgressDialog(activity);
        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(new ProgressBar(activity));
        // Back and outside taps cannot close it, so only hideProgressDialog removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dialog.dismiss posts to the dialog's own thread, so this may be called from a background one.
     */
    public static void hideProgressDialog(Activity activity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was showing, so the next show starts clean.
        progressDialog = null;
    }

    public static void createFileFolder() {
        // Called only for its side effect: the folder is created when missing, and the returned
        // File is dropped.
        PathAddress.pathofdownload(null);
    }

    public static String getMimeType(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
    }
}
