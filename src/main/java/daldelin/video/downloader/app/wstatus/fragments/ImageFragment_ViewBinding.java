/*
 * Wires an ImageFragment's view fields to views looked up by id under a given root view, and later
 * clears them. The constructor must run first. unbind then nulls the same five fields and the
 * stored target, so a second unbind call throws.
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

public class ImageFragment_ViewBinding implements Unbinder {
    private ImageFragment target;

    public ImageFragment_ViewBinding(ImageFragment imageFragment, View view) {
        this.target = imageFragment;
        // Each lookup fails with an exception if the id is absent or the view has another type.
        // The quoted string names the field in that error.
        imageFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recylerViewImage, "field 'recyclerView'", RecyclerView.class);
        imageFragment.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBarImage, "field 'progressBar'", ProgressBar.class);
        imageFragment.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.contentView, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        imageFragment.textView = Utils.findRequiredViewAsType(view, R.id.textView, "field 'textView'", TextView.class);
        imageFragment.img_no_status = Utils.findRequiredViewAsType(view, R.id.img_no_status, "field 'img_no_status'", ImageView.class);
    }

    @Override
    public void unbind() {
        ImageFragment imageFragment = this.target;
        if (imageFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means any repeat call hits the null check above.
        this.target = null;
        imageFragment.recyclerView = null;
        imageFragment.progressBar = null;
        imageFragment.mSwipeRefreshLayout = null;
        imageFragment.textView = null;
        imageFragment.img_no_status = null;
    }
}
