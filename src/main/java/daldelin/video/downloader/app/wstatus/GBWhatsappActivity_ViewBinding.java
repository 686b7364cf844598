/*
 * Binds the toolbar, tab layout and view pager of a GBWhatsappActivity by id from a root view and
 * nulls them on unbind, keeping the binding's target only until then.
 */
package daldelin.video.downloader.app.wstatus;

import daldelin.video.downloader.app.R;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class GBWhatsappActivity_ViewBinding implements Unbinder {
    private GBWhatsappActivity target;

    public GBWhatsappActivity_ViewBinding(GBWhatsappActivity gBWhatsappActivity) {
        // Defaults the root to the window decor view, which holds the whole inflated layout.
        this(gBWhatsappActivity, gBWhatsappActivity.getWindow().getDecorView());
    }

    public GBWhatsappActivity_ViewBinding(GBWhatsappActivity gBWhatsappActivity, View view) {
        // The target is kept so unbind knows whose fields to clear; a null target later means
        // unbind has already run.
        this.target = gBWhatsappActivity;
        gBWhatsappActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        gBWhatsappActivity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabslayout, "field 'tabLayout'", TabLayout.class);
        gBWhatsappActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        GBWhatsappActivity gBWhatsappActivity = this.target;
        if (gBWhatsappActivity != null) {
            this.target = null;
            gBWhatsappActivity.toolbar = null;
            gBWhatsappActivity.tabLayout = null;
            gBWhatsappActivity.viewPager = null;
            return;
        }
        // Reached on a second unbind, because the first one set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
