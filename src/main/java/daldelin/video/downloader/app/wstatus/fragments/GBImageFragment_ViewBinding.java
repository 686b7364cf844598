/*
 * Wires a fragment's view fields to views found by id under a given root and later releases them;
 * the constructor fills five fields and unbind nulls them, so unbind belongs after the fragment's
 * view is gone.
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

public class GBImageFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; its null value marks the bindings as cleared.
     */
    private GBImageFragment target;

    public GBImageFragment_ViewBinding(GBImageFragment target, View view) {
        this.target = target;
        // Each lookup fails if the id is missing or the view has another type, and the quoted
        // field name appears in that error.
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recylerViewImage, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBarImage, "field 'progressBar'", ProgressBar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.contentView, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.textView = Utils.findRequiredViewAsType(view, R.id.textView, "field 'textView'", TextView.class);
        target.img_no_status = Utils.findRequiredViewAsType(view, R.id.img_no_status, "field 'img_no_status'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        GBImageFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.recyclerView = null;
            target.progressBar = null;
            target.mSwipeRefreshLayout = null;
            target.textView = null;
            target.img_no_status = null;
            return;
        }
        // A second unbind call ends here because the first one set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
