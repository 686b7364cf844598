/*
 * Supplies a two-page pager where position 0 is the image fragment titled "images" and any other
 * position is the video fragment titled "videos".
 */
package daldelin.video.downloader.app.wstatus.Adapters;

import daldelin.video.downloader.app.wstatus.fragments.ImageFragment;
import daldelin.video.downloader.app.wstatus.fragments.VideoFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PagerAdapter extends FragmentPagerAdapter {
    /**
     * Both fragments are built once with the adapter and handed back on every getItem call, so
     * each page keeps a single instance.
     */
    private ImageFragment imageFragment = new ImageFragment();
    private VideoFragment videoFragment = new VideoFragment();

    @Override
    public CharSequence getPageTitle(int i) {
        return i == 0 ? "images" : "videos";
    }

    public PagerAdapter(FragmentManager fragmentManager) {
        // Only the visible page reaches resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int i) {
        return i == 0 ? this.imageFragment : this.videoFragment;
    }

    @Override
    public int getCount() {
        // Must stay in step with the two cases that getItem and getPageTitle tell apart.
        return 2;
    }
}
