/*
 * Robolectric tests that drive the app's front page through its UI and check what a user would
 * see. Tapping the Facebook tile opens a link dialog, and pasting a link from the clipboard starts
 * a fetch whose formats land in the bottom sheet. The view model's fetch is also called directly
 * for a page with no address, a failing page, an Instagram og:video page and a page with no video.
 * Other tests cover the first-start disclosure, the help tutorial reached from the drawer, and the
 * share, rate and privacy items. Test pages are registered in TestSupport.pages before the fetch
 * that reads them, and the main looper is advanced by hand because dialogs and sheets are posted
 * to it.
 */
package daldelin.video.downloader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import daldelin.video.downloader.app.PopUpsKot.DemoDisclousre;
import daldelin.video.downloader.app.fetching.mapper.VideoFormat;
import daldelin.video.downloader.app.sharedpref.TinyDB;
import daldelin.video.downloader.app.splashpager.SplashPagerActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FrontSocialTest {

    /**
     * Advances the main looper clock by 50 ms and runs whatever became due, so only posts delayed
     * within that window run; longer delays need repeated calls, which is why sheet calls this
     * inside its wait loop.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps the Facebook tile of the front page grid and returns the social dialog it opens. */
    private static Dialog tapFacebook(TabActivity activity) throws Exception {
        FrameLayout frame = activity.findViewById(R.id.frame_layout);
        // The front page is the frame's first child, and the site grid is looked up inside it.
        RecyclerView grid = frame.getChildAt(0).findViewById(R.id.site_grid);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // Robolectric runs no layout pass by itself, so the grid is measured and laid out at
        // 1080x1920 to make it bind child views; without this getChildCount stays 0 and no tile is
        // clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Only tiles bound within that 1920 px area are children, so Facebook must sit among them;
        // each child whose title reads Facebook is clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if ("Facebook".contentEquals(((TextView) item.findViewById(R.id.item_title)).getText())) item.performClick();
        }
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The browse button's label shows that the dialog is the Facebook variant and not another
        // site's.
        assertEquals("Browse Facebook", ((Button) dialog.findViewById(R.id.browse_btn)).getText().toString());
        return dialog;
    }

    /**
     * Puts the link on the system clipboard before clicking the download button, because the tests
     * expect the dialog to take the link from there.
     */
    private static void paste(Dialog dialog, String text) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", text));
        dialog.findViewById(R.id.LinkDownload).performClick();
        idle();
    }

    /** Waits for the formats sheet to list something (the app posts to it with a delay). */
    private static List<VideoFormat> sheet(TabActivity activity) throws Exception {
        // Idling inside the condition means each poll also moves the looper forward, so the
        // delayed post that fills the sheet gets a chance to run.
        TestSupport.waitFor(() -> {
            idle();
            return activity.getDownListBottomAdapter() != null && !activity.getDownListBottomAdapter().getList().isEmpty();
        });
        assertTrue(activity.getBottomsheetdialog().isShowing());
        return activity.getDownListBottomAdapter().getList();
    }

    @Test
    public void facebookTapOpensDialogAndPastedLinkBringsBackendFormats() throws Exception {
        TabActivity activity = TestSupport.startApp(true);
        String video = TestSupport.video("social8", "clip.mp4", 4096);
        TestSupport.pages.put("fb8", "<html><title>Clip</title><body><video src=\"" + video + "\"></video></body></html>");
        Dialog dialog = tapFacebook(activity);
        paste(dialog, TestSupport.base() + "pages/fb8");
        // An accepted link closes the dialog before the formats appear.
        assertFalse(dialog.isShowing());
        assertEquals(video, sheet(activity).get(0).getUrl());
    }

    @Test
    public void youtubeLinkAndEmptyClipboardAreRefused() throws Exception {
        TabActivity activity = TestSupport.startApp(true);
        Dialog dialog = tapFacebook(activity);
        // The mixed-case host is refused too, so the YouTube check does not depend on letter case.
        paste(dialog, "https://m.YouTube.com/watch?v=x");
        assertEquals("Youtube Downloading is not Allowed due to their privacy policy", ShadowToast.getTextOfLatestToast());
        paste(dialog, "");
        assertEquals("Please Paste URL First", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // After both refusals no bottom sheet has been created at all.
        assertNull(activity.getBottomsheetdialog());
    }

    @Test
    public void fetchWithoutAddressFailsAndInstagramPageOffersItsOgVideo() throws Exception {
        TabActivity activity = TestSupport.startApp(true);
        PageViewModel model = activity.getViewModel();
        model.setType("Instagram");
        model.onFetchClicked();
        idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Comparing the exact class excludes dialog subclasses such as the disclosure, so this is
        // the fetch's progress dialog, already closed because no URL was set.
        assertTrue(progress.getClass() == Dialog.class && !progress.isShowing());
        assertNull(activity.getBottomsheetdialog());

        // A page that can't be fetched, before any page was: the progress closes, nothing crashes.
        List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the default handler so that a crash on any thread is recorded rather than lost;
        // the finally block puts the old handler back so later tests are not affected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            model.setType("Facebook");
            model.setUrl(TestSupport.base() + "pages/missing8");
            model.onFetchClicked();
            Dialog failing = ShadowDialog.getLatestDialog();
            // The failed fetch must close its progress dialog; the wait ends only once it does.
            TestSupport.waitFor(() -> !failing.isShowing());
            assertNull(activity.getBottomsheetdialog());

            String video = TestSupport.video("insta8", "reel.mp4", 2048);
            // The og:video content holds an escaped &amp;, and the format URL is expected to
            // contain a plain & (checked below).
            TestSupport.pages.put("insta8", "<html><head>\n<meta property=\"og:video\" content=\""
                    + video + "?a=1&amp;b=https\" />\n</head><body></body></html>");
            model.setType("Instagram");
            model.setUrl(TestSupport.base() + "pages/insta8");
            model.onFetchClicked();
            VideoFormat format = sheet(activity).get(0);
            assertEquals(video + "?a=1&b=https", format.getUrl());
            // The served video is 2048 bytes: 2048 / 1024 = 2.00, shown as "2.00 Kb".
            assertEquals("2.00 Kb", format.getFilesize_in_mb());

            // A link pasted afterwards gets a sheet of its own formats only.
            activity.getBottomsheetdialog().dismiss();
            String pasted = TestSupport.video("social8b", "other.mp4", 1024);
            TestSupport.pages.put("fb8b", "<html><title>Other</title><body><video src=\"" + pasted + "\"></video></body></html>");
            paste(tapFacebook(activity), TestSupport.base() + "pages/fb8b");
            assertEquals(pasted, sheet(activity).get(0).getUrl());
            // A single item shows the earlier Instagram format was not carried into this sheet.
            assertEquals(1, activity.getDownListBottomAdapter().getItemCount());

            // A fetched page with no video offers nothing, not the earlier video.
            activity.getBottomsheetdialog().dismiss();
            // The adapter is kept by identity; the wait below ends when the fetch installs a new
            // one.
            Object earlier = activity.getDownListBottomAdapter();
            TestSupport.pages.put("plain8", "<html><body>no video</body></html>");
            model.setType("Like");
            model.setUrl(TestSupport.base() + "pages/plain8");
            model.onFetchClicked();
            TestSupport.waitFor(() -> activity.getDownListBottomAdapter() != earlier);
            // The extra sleep and idle give any late post time to refill the new adapter before it
            // is checked to be empty.
            Thread.sleep(300);
            idle();
            assertTrue(activity.getDownListBottomAdapter().getList().isEmpty());
            // The collected throwables are passed as the failure message so any crash shows up in
            // the report.
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void disclosureShowsOnFirstStartAndNotAfterAgreeing() throws Exception {
        TestSupport.startApp(false);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DemoDisclousre && dialog.isShowing());
        dialog.findViewById(R.id.btn_disclosure_agree).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // A second start in the same test must not add another disclosure; getShownDialogs counts
        // every dialog shown so far, so the count stays at 1.
        TestSupport.startApp(false);
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DemoDisclousre).count());
    }

    /** Opens the drawer from the front page's menu button, picks an item, returns the started intent. */
    private static Intent drawerItem(TabActivity activity, int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.img_menu_drawer).performClick();
        // 40 steps of 25 ms give the drawer one second of looper time to finish opening.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            drawer.computeScroll(); // what each drawn frame does while the drawer slides
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Closed without animation so the next call starts from a closed drawer.
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
        // getNextStartedActivity removes the intent it returns, so each call yields the activity
        // started by this item.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void helpTutorialWalksWithNextToDoneAndSetsItsFlag() throws Exception {
        TabActivity activity = TestSupport.startApp(false);
        Intent intent = drawerItem(activity, R.id.helpstr);
        assertEquals(SplashPagerActivity.class.getName(), intent.getComponent().getClassName());
        SplashPagerActivity tutorial = Robolectric.buildActivity(SplashPagerActivity.class, intent).setup().get();
        TextView button = tutorial.findViewById(R.id.txt_button);
        // Five taps on Next move through the pages until the label reads Done.
        for (int page = 0; page < 5; page++) {
            assertEquals("Next", button.getText().toString());
            button.performClick();
            idle();
        }
        assertEquals("Done", button.getText().toString());
        // The Pref_Splash_pager flag stays false until Done is tapped.
        assertFalse(new TinyDB(tutorial).getBoolean("Pref_Splash_pager"));
        button.performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(new TinyDB(tutorial).getBoolean("Pref_Splash_pager"));

        // Opened again, the tutorial starts over: the first tap moves to the second page.
        tutorial = Robolectric.buildActivity(SplashPagerActivity.class, intent).setup().get();
        tutorial.findViewById(R.id.txt_button).performClick();
        idle();
        assertFalse(tutorial.isFinishing());
        assertEquals(1, ((ViewPager) tutorial.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void drawerShareRateAndPrivacySendTheirIntents() throws Exception {
        TabActivity activity = TestSupport.startApp(false);
        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent share = drawerItem(activity, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(store, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), drawerItem(activity, R.id.rate).getData());
        assertEquals(Uri.parse(activity.getString(R.string.privacy_policy_link)), drawerItem(activity, R.id.privacypolicy).getData());

        // Without a store app the market link fails and the web link is opened instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        assertEquals(Uri.parse(store), drawerItem(activity, R.id.rate).getData());
    }
}
