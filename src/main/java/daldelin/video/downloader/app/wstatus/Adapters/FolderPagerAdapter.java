/*
 * Two fixed pages over the same folders: page 0 shows images and page 1 shows videos. Each page is
 * a GBImageFragment built from the folders and a videos flag.
 */
package daldelin.video.downloader.app.wstatus.Adapters;

import daldelin.video.downloader.app.wstatus.fragments.GBImageFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The images and videos pages of one app's statuses folders, for the GB and Business screens.
 */
public class FolderPagerAdapter extends FragmentPagerAdapter {
    private final String[] folders;

    public FolderPagerAdapter(FragmentManager fragmentManager, String[] folders) {
        // Only the visible page's fragment is moved to the resumed state; neighbours stop at
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.folders = folders;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Also used as the tab text when the TabLayout is linked to this adapter.
        return i == 0 ? "images" : "videos";
    }

    @Override
    public Fragment getItem(int i) {
        // i != 0 gives true for the videos page and false for images.
        return GBImageFragment.newInstance(folders, i != 0);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
