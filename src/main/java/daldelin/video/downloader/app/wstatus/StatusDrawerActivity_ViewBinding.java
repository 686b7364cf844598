/*
 * Injects the three views a StatusDrawerActivity needs (toolbar, tab layout and view pager),
 * looking each up by id and type, and releases them in unbind.
 */
package daldelin.video.downloader.app.wstatus;

import daldelin.video.downloader.app.R;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class StatusDrawerActivity_ViewBinding implements Unbinder {
    private StatusDrawerActivity target;

    public StatusDrawerActivity_ViewBinding(StatusDrawerActivity statusDrawerActivity) {
        // Uses the decor view as the search root, so binding should happen after setContentView.
        this(statusDrawerActivity, statusDrawerActivity.getWindow().getDecorView());
    }

    public StatusDrawerActivity_ViewBinding(StatusDrawerActivity statusDrawerActivity, View view) {
        // Stored only for unbind; the lookups below write straight into the activity's fields.
        this.target = statusDrawerActivity;
        statusDrawerActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        statusDrawerActivity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabslayout, "field 'tabLayout'", TabLayout.class);
        statusDrawerActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        StatusDrawerActivity statusDrawerActivity = this.target;
        if (statusDrawerActivity != null) {
            // Clearing target first makes any later unbind hit the exception below instead of
            // nulling the fields again.
            this.target = null;
            statusDrawerActivity.toolbar = null;
            statusDrawerActivity.tabLayout = null;
            statusDrawerActivity.viewPager = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
