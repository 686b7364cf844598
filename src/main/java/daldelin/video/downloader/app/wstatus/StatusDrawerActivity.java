/*
 * Main status screen. The ViewPager gets a PagerAdapter from the Adapters package, and the tab
 * strip follows that pager. The toolbar menu, inflated from status_menu, opens GBWhatsappActivity
 * or BusinessWhatsappActivity through explicit intents.
 */
package daldelin.video.downloader.app.wstatus;

import daldelin.video.downloader.app.R;
import daldelin.video.downloader.app.wstatus.Adapters.PagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

/**
 * The status saver: images and videos tabs, and a toolbar menu to the GB and Business screens.
 */
public class StatusDrawerActivity extends AppCompatActivity {
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_drawer);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(R.string.status_title);
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.status_menu, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id returns true to mark the selection as consumed; any other id goes to the
        // superclass.
        if (item.getItemId() == R.id.status_gb) {
            startActivity(new Intent(this, GBWhatsappActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.status_business) {
            startActivity(new Intent(this, BusinessWhatsappActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
