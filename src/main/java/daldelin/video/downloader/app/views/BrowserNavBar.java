/*
 * Holds only a nested listener interface that receives the clicked View.
 */
package daldelin.video.downloader.app.views;

import android.view.View;

public class BrowserNavBar {

    public interface OnNavClickListener {
        void onItemClick(View view);
    }
}
