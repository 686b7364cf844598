/*
 * Uses the shared status drawer layout with a FolderPagerAdapter over StatusFiles.BUSINESS.
 * setupWithViewPager builds one tab per adapter page, titled by getPageTitle, so the screen shows
 * an images tab and a videos tab.
 */
package daldelin.video.downloader.app.wstatus;

import daldelin.video.downloader.app.R;
import daldelin.video.downloader.app.wstatus.Adapters.FolderPagerAdapter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

/**
 * The Business app's statuses: images and videos tabs over its own folders.
 */
public class BusinessWhatsappActivity extends AppCompatActivity {
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_drawer);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(R.string.status_business);
        // BUSINESS lists two folder paths; each page scans both and merges the results.
        viewPager.setAdapter(new FolderPagerAdapter(getSupportFragmentManager(), StatusFiles.BUSINESS));
        tabLayout.setupWithViewPager(viewPager);
    }
}
