/*
 * Fills a BusinessWhatsappActivity's toolbar, tab layout and view pager fields from its view tree,
 * and clears them again on unbind. Each lookup is required, so a layout that lacks one of the
 * three ids, or holds a view of the wrong type under one, fails inside the constructor. unbind may
 * run once per binding, and a second call throws.
 */
package daldelin.video.downloader.app.wstatus;

import daldelin.video.downloader.app.R;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class BusinessWhatsappActivity_ViewBinding implements Unbinder {
    private BusinessWhatsappActivity target;

    public BusinessWhatsappActivity_ViewBinding(BusinessWhatsappActivity businessWhatsappActivity) {
        // Without an explicit root, lookups search the activity's window decor view, so the
        // content view must already be set.
        this(businessWhatsappActivity, businessWhatsappActivity.getWindow().getDecorView());
    }

    public BusinessWhatsappActivity_ViewBinding(BusinessWhatsappActivity businessWhatsappActivity, View view) {
        this.target = businessWhatsappActivity;
        businessWhatsappActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        businessWhatsappActivity.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabslayout, "field 'tabLayout'", TabLayout.class);
        businessWhatsappActivity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        BusinessWhatsappActivity businessWhatsappActivity = this.target;
        if (businessWhatsappActivity != null) {
            this.target = null;
            businessWhatsappActivity.toolbar = null;
            businessWhatsappActivity.tabLayout = null;
            businessWhatsappActivity.viewPager = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
