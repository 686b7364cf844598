/*
 * Robolectric tests for the status saver reached through the front page's Whatsapp tile. Status
 * files are written under the emulated external storage with chosen modification times. Each pager
 * page's list is read by tapping its first thumbnail and taking the file list that the full-view
 * intent carries. The tests cover the image and video tabs, newest-first order across both
 * WhatsApp folders, the empty state with pull-to-refresh, saving a copy, and the GB and Business
 * screens. A start without storage permission must ask for it instead of opening the screen.
 * Screens are opened by popping the intent the app started and building that activity, so each
 * next call must follow the action that starts it.
 */
package daldelin.video.downloader.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import daldelin.video.downloader.app.media.FullViewActivity;
import daldelin.video.downloader.app.paths.PathAddress;
import daldelin.video.downloader.app.sites.IconsPlusEntity;
import daldelin.video.downloader.app.views.adapter.FrontSiteAdapter;
import daldelin.video.downloader.app.wstatus.BusinessWhatsappActivity;
import daldelin.video.downloader.app.wstatus.GBWhatsappActivity;
import daldelin.video.downloader.app.wstatus.StatusDrawerActivity;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The status saver opened from the front page's "Whatsapp" site, its lists, save, GB/Business screens. */
@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {

    /**
     * Writes folder plus name as the file's bytes so that every file differs, which lets the save
     * test compare copies byte for byte. The modification time is set to now minus age in ms, so
     * an age of 1000 is newer than one of 60000.
     */
    private static File status(String folder, String name, long age) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), (folder + name).getBytes());
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    private static void tapWhatsapp(TabActivity tab) throws Exception {
        RecyclerView grid = tab.findViewById(R.id.site_grid);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        List<IconsPlusEntity> sites = ((FrontSiteAdapter) grid.getAdapter()).getDataList();
        int i = 0;
        while (!sites.get(i).getSitesicon_name().equals("Whatsapp")) i++;
        holder(grid, i).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends AppCompatActivity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Builds the activity from the very intent the app started, so any extras it carried reach
        // that activity.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static StatusDrawerActivity openStatus() throws Exception {
        tapWhatsapp(TestSupport.startApp(true));
        return next(StatusDrawerActivity.class);
    }

    /**
     * Measures and lays the list out at 1080x1920 so that view holders exist; a position outside
     * that area gives null.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static View page(AppCompatActivity activity, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        // "android:switcher:<pager id>:<index>" is the tag FragmentPagerAdapter gives its
        // fragments; idling first lets pending fragment transactions attach them.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index).requireView();
    }

    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.recylerViewImage);
        // Image pages hold recylerViewImage and video pages recyclerViewVideo, so the one present
        // is returned.
        return list != null ? list : page.findViewById(R.id.recyclerViewVideo);
    }

    /** The files a page lists, in order, as its first thumbnail's tap hands them to the full view. */
    @SuppressWarnings("unchecked")
    private static List<File> shown(View page, int count) throws Exception {
        RecyclerView list = list(page);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
        assertEquals(View.GONE, page.findViewById(R.id.img_no_status).getVisibility());
        // Tapping the first thumbnail must start the full view at position 0 with the page's whole
        // file list, which is returned as what the page shows.
        holder(list, 0).itemView.findViewById(R.id.status_thumbnail).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("Position", -1));
        return (ArrayList<File>) intent.getSerializableExtra("ImageDataFile");
    }

    @Test
    public void statusScreenFromFrontPageListsImagesAndVideosOnTheirTabs() throws Exception {
        File old = status("WhatsApp/Media/.Statuses", "old.jpg", 60_000);
        File fresh = status("Android/media/com.whatsapp/WhatsApp/Media/.Statuses", "fresh.png", 1_000);
        File clip = status("WhatsApp/Media/.Statuses", "clip.mp4", 5_000);
        status("WhatsApp/Media/.Statuses", "note.txt", 0);
        StatusDrawerActivity activity = openStatus();
        TabLayout tabs = activity.findViewById(R.id.tabslayout);
        assertEquals("images", tabs.getTabAt(0).getText().toString());
        assertEquals("videos", tabs.getTabAt(1).getText().toString());
        // fresh.png (1 s old) comes before old.jpg (60 s old) although the two sit in different
        // folders; note.txt appears on neither tab and clip.mp4 only on the videos tab.
        assertEquals(Arrays.asList(fresh, old), shown(page(activity, 0), 2));
        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList(clip), shown(page(activity, 1), 1));
    }

    @Test
    public void emptyStateWhenNoStatusesAndPullToRefreshScansAgain() throws Exception {
        StatusDrawerActivity activity = openStatus();
        for (int i = 0; i < 2; i++) {
            View page = page(activity, i);
            TestSupport.waitFor(() -> page.findViewById(R.id.img_no_status).getVisibility() == View.VISIBLE);
            // Each page has its own empty-state text: textView on the images page, textVideoView
            // on the videos page.
            assertEquals(View.VISIBLE, page.findViewById(i == 0 ? R.id.textView : R.id.textVideoView).getVisibility());
            assertEquals(0, list(page).getAdapter().getItemCount());
        }
        File image = status("WhatsApp/Media/.Statuses", "new.jpg", 0);
        SwipeRefreshLayout refresh = page(activity, 0).findViewById(R.id.contentView);
        // what a completed pull-down does: spinner on, then the refresh listener
        refresh.setRefreshing(true);
        // SwipeRefreshLayout gives no public way to fire its listener, so the private field is
        // read and called directly after the spinner is turned on.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh)).onRefresh();
        // The rescan picks up the file created after the first scan, hides the empty text and
        // stops the spinner.
        assertEquals(Arrays.asList(image), shown(page(activity, 0), 1));
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.textView).getVisibility());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void saveCopiesStatusIntoDownloadsFolder() throws Exception {
        File image = status("WhatsApp/Media/.Statuses", "keep.jpg", 1_000);
        File gone = status("WhatsApp/Media/.Statuses", "gone.jpg", 9_000);
        StatusDrawerActivity activity = openStatus();
        RecyclerView list = list(page(activity, 0));
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Position 0 is keep.jpg, because at 1 s old it is newer than gone.jpg at 9 s old.
        holder(list, 0).itemView.findViewById(R.id.status_save).performClick();
        File copy = new File(PathAddress.pathofdownload(activity), "keep.jpg");
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(copy.getAbsolutePath()));
        // a status that expired after the scan: no copy, no "saved" message
        int toasts = ShadowToast.shownToastCount();
        assertTrue(gone.delete());
        // gone.jpg was deleted after the scan, yet its row is still listed and can be tapped.
        holder(list, 1).itemView.findViewById(R.id.status_save).performClick();
        assertFalse(new File(PathAddress.pathofdownload(activity), "gone.jpg").exists());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void gbAndBusinessScreensOpenFromMenuAndListTheirOwnFolders() throws Exception {
        status("WhatsApp/Media/.Statuses", "w.jpg", 0);
        File gbImage = status("GBWhatsApp/Media/.Statuses", "g.jpg", 0);
        File gbVideo = status("GBWhatsApp/Media/.Statuses", "g.mp4", 0);
        File business = status("Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses", "b.jpg", 0);
        StatusDrawerActivity activity = openStatus();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The menu item is handed straight to onOptionsItemSelected, which must report it handled.
        assertTrue(activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.status_gb)));
        GBWhatsappActivity gb = next(GBWhatsappActivity.class);
        // The GB screen lists only its own folder: w.jpg from the WhatsApp folder is not included.
        assertEquals(Arrays.asList(gbImage), shown(page(gb, 0), 1));
        assertEquals(Arrays.asList(gbVideo), shown(page(gb, 1), 1));
        assertTrue(activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.status_business)));
        assertEquals(Arrays.asList(business), shown(page(next(BusinessWhatsappActivity.class), 0), 1));
    }

    @Test
    public void whatsappWithoutStoragePermissionAsksInsteadOfOpening() throws Exception {
        TabActivity tab = TestSupport.startApp(false);
        tapWhatsapp(tab);
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The app must start the system permission request, and the storage write permission must
        // be among the names it asks for.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertTrue(Arrays.asList(ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Nothing else was started, so the status screen did not open before permission was
        // granted.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
