/*
 * Connects a VideoFragment's view fields to the views of its layout and later releases them, in
 * the Butter Knife Unbinder form. The constructor looks up each view by resource id and stores it
 * in the fragment. unbind nulls those fields and the target, and may be called only once.
 */
package daldelin.video.downloader.app.wstatus.fragments;

import daldelin.video.downloader.app.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoFragment_ViewBinding implements Unbinder {
    private VideoFragment target;

    public VideoFragment_ViewBinding(VideoFragment videoFragment, View view) {
        this.target = videoFragment;
        // A missing id or a view of another type makes this lookup throw, and the quoted text
        // names the field in that error.
        videoFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerViewVideo, "field 'recyclerView'", RecyclerView.class);
        videoFragment.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBarVideo, "field 'progressBar'", ProgressBar.class);
        videoFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.contentVideoView, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        videoFragment.textView = Utils.findRequiredViewAsType(view, R.id.textVideoView, "field 'textView'", TextView.class);
        videoFragment.img_no_status = Utils.findRequiredViewAsType(view, R.id.img_no_status, "field 'img_no_status'", ImageView.class);
    }

    @Override
    public void unbind() {
        VideoFragment videoFragment = this.target;
        if (videoFragment != null) {
            // Clearing the target first makes any later unbind call reach the exception below.
            this.target = null;
            videoFragment.recyclerView = null;
            videoFragment.progressBar = null;
            videoFragment.mSwipeRefreshLayout = null;
            videoFragment.textView = null;
            videoFragment.img_no_status = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
