/*
 * Covers the download screens behind the bottom bar: the in-progress list with pause, resume,
 * remove and retry, and the completed list with its total, newest-first order, opening, rename,
 * share and delete. Before each test, external storage points at one shared temporary directory
 * and the download folder is emptied. Downloads go through downloadwithfetch with a VideoFormat
 * holding URL, title and extension. Rows are found by laying out the RecyclerView and taking the
 * holder at each adapter position.
 */
package daldelin.video.downloader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;

import daldelin.video.downloader.app.fetching.mapper.VideoFormat;
import daldelin.video.downloader.app.media.FullViewActivity;
import daldelin.video.downloader.app.paths.PathAddress;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The progress and completed lists behind the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListsTest {
    /**
     * Replaced in the rotation test by a freshly started activity.
     */
    private TabActivity activity;
    private File folder;
    private static Path storage;

    @Before
    public void start() throws Exception {
        if (storage == null) storage = Files.createTempDirectory("storage");
        // As on a device, the shared Download folder lies inside the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        activity = TestSupport.startApp(true);
        folder = PathAddress.pathofdownload(activity);
        // Empties the folder so counts and order in the completed list depend only on the current
        // test. The folder must exist here, as listFiles returns null for a missing directory.
        for (File f : folder.listFiles()) f.delete();
    }

    /**
     * While the server holds the transfer, the row must show pause, and still show it after
     * switching tabs and back. Pause swaps to resume and resume back to pause. Remove drops the
     * row, which stays gone after another tab switch.
     */
    @Test
    public void progressRowPausesResumesAndRemoves() throws Exception {
        // Each response waits after 64 KB until the end, so the download runs while tapped.
        CountDownLatch gate = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port, which is read back from getAddress to
        // build the URL.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService pool = Executors.newCachedThreadPool();
        slow.setExecutor(pool);
        slow.createContext("/", ex -> {
            try (OutputStream out = ex.getResponseBody()) {
                // Announces 1 MiB (1 << 20 bytes), sends the first 64 KiB (1 << 16), then waits on
                // the latch for at most 10 s before sending the remaining 983,040 bytes.
                ex.sendResponseHeaders(200, 1 << 20);
                out.write(new byte[1 << 16]);
                out.flush();
                gate.await(10, TimeUnit.SECONDS);
                out.write(new byte[(1 << 20) - (1 << 16)]);
            } catch (Exception ignored) {
            }
        });
        slow.start();
        try {
            tab(R.id.nav_progress);
            RecyclerView list = activity.findViewById(R.id.progress_recycler_view);
            download("http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.mp4", "slow7", "mp4");
            TestSupport.waitFor(() -> shows(list, "slow7.mp4", R.id.progress_pause));
            tab(R.id.nav_completed);
            tab(R.id.nav_progress);
            press(list, "slow7.mp4", R.id.progress_pause);
            // Requires resume shown and pause hidden at the same time, so a row showing both
            // buttons does not pass.
            TestSupport.waitFor(() -> shows(list, "slow7.mp4", R.id.progress_resume) && !shows(list, "slow7.mp4", R.id.progress_pause));
            press(list, "slow7.mp4", R.id.progress_resume);
            TestSupport.waitFor(() -> shows(list, "slow7.mp4", R.id.progress_pause));
            press(list, "slow7.mp4", R.id.progress_remove);
            TestSupport.waitFor(() -> rows(list, "slow7.mp4").isEmpty());
            tab(R.id.nav_completed);
            tab(R.id.nav_progress);
            assertTrue(rows(list, "slow7.mp4").isEmpty());
        } finally {
            // Opening the latch lets any waiting handler finish before the server and its pool are
            // stopped.
            gate.countDown();
            slow.stop(0);
            pool.shutdown();
        }
    }

    /**
     * The file does not exist at first, so the download fails and the row shows retry. The file is
     * then created with 300,000 bytes, and retry must fetch it in full and take the row off the
     * progress list.
     */
    @Test
    public void failedDownloadRetriesFromItsButton() throws Exception {
        tab(R.id.nav_progress);
        RecyclerView list = activity.findViewById(R.id.progress_recycler_view);
        download(TestSupport.base() + "retry7/late.mp4", "late7", "mp4");
        TestSupport.waitFor(() -> shows(list, "late7.mp4", R.id.progress_retry));
        TestSupport.video("retry7", "late.mp4", 300_000);
        press(list, "late7.mp4", R.id.progress_retry);
        File file = new File(folder, "late7.mp4");
        TestSupport.waitFor(() -> file.length() == 300_000 && rows(list, "late7.mp4").isEmpty());
    }

    /**
     * After the activity is recreated, a failing download must appear in the new activity's list
     * and never in the RecyclerView of the destroyed one.
     */
    @Test
    public void destroyedActivityProgressListStopsListening() throws Exception {
        tab(R.id.nav_progress);
        RecyclerView list = activity.findViewById(R.id.progress_recycler_view);
        // As on rotation the activity is destroyed; a later download must not reach its list.
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The test goes on with the activity that TestSupport.startApp returns; list still belongs
        // to the destroyed one.
        activity = TestSupport.startApp(true);
        tab(R.id.nav_progress);
        RecyclerView now = activity.findViewById(R.id.progress_recycler_view);
        download(TestSupport.base() + "gone7/turned7.mp4", "turned7", "mp4");
        TestSupport.waitFor(() -> shows(now, "turned7.mp4", R.id.progress_retry));
        assertTrue(rows(list, "turned7.mp4").isEmpty());
    }

    /**
     * Three files get modification times one minute apart in the given order, so notes7.zip is
     * newest (row 0), older7.mp4 oldest (row 2), and the total is 3. The video at row 2 opens
     * FullViewActivity with position 2 and the file list. The zip at row 0 goes out as a
     * content-URI ACTION_VIEW, and when nothing can handle it a toast says so. A fourth download
     * followed by update_UI shifts the rows, and row 2 must still open its own file.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void completedListCountsNewestFirstAndOpens() throws Exception {
        RecyclerView list = completed("older7.mp4", "newer7.mp4", "notes7.zip");
        assertEquals("3", ((TextView) activity.findViewById(R.id.txt_total)).getText().toString());
        assertEquals("notes7.zip", name(list, 0));
        assertEquals("older7.mp4", name(list, 2));
        click(list, 2, R.id.playbtn);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("Position", -1));
        assertEquals("older7.mp4", ((List<File>) open.getSerializableExtra("ImageDataFile")).get(2).getName());
        FullViewActivity full = Robolectric.buildActivity(FullViewActivity.class, open).setup().get();
        assertEquals(2, ((ViewPager) full.findViewById(R.id.full_view_pager)).getCurrentItem());
        click(list, 0, R.id.playbtn);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which leads to the toast checked next.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(list, 0, R.id.playbtn);
        assertEquals("No application to open file", ShadowToast.getTextOfLatestToast());
        // A download that lands later and update_UI: each row still opens its own file.
        download(TestSupport.video("done7", "newest7.mp4", 50_000), "newest7", "mp4");
        TestSupport.waitFor(() -> new File(folder, "newest7.mp4").length() == 50_000);
        activity.getCompletedView().update_UI();
        click(list, 2, R.id.playbtn);
        open = shadowOf(activity).getNextStartedActivity();
        // Indexing the sent file list with the sent position must give the name shown on row 2.
        assertEquals(name(list, 2), ((List<File>) open.getSerializableExtra("ImageDataFile")).get(open.getIntExtra("Position", -1)).getName());
    }

    /**
     * Confirming with the field empty sets an error and keeps clip.mp4. Entering holiday without
     * an extension renames the file to holiday.mp4, with the original extension put back after a
     * single dot.
     */
    @Test
    public void renameKeepsOneDotAndRejectsEmptyName() throws Exception {
        RecyclerView list = completed("clip.mp4");
        popup(list, 0, R.id.rename);
        EditText input = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        confirm();
        // The error on the field is the only sign that the empty name was refused; the file stays
        // as it was.
        assertNotNull(input.getError());
        assertTrue(new File(folder, "clip.mp4").exists());
        popup(list, 0, R.id.rename);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("holiday");
        confirm();
        assertTrue(new File(folder, "holiday.mp4").exists());
        assertFalse(new File(folder, "clip.mp4").exists());
        assertEquals("holiday.mp4", name(list, 0));
    }

    /**
     * The started activity carries the send intent in EXTRA_INTENT, as a chooser does. Its stream
     * is a content URI under the package's .provider authority, and querying that URI gives the
     * file's display name.
     */
    @Test
    public void shareSendsContentUriOfTheFile() throws Exception {
        RecyclerView list = completed("shared7.mp4");
        popup(list, 0, R.id.share);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        try (Cursor file = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("shared7.mp4", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    /**
     * Tapping delete only opens the dialog, so gone7.mp4, the newer file at row 0, remains until
     * the positive button is pressed. Afterwards the total is 1 and keep7.mp4 moves to row 0.
     */
    @Test
    public void deleteRemovesFileOnlyAfterConfirmation() throws Exception {
        RecyclerView list = completed("keep7.mp4", "gone7.mp4");
        click(list, 0, R.id.DeleteBTN);
        assertTrue(new File(folder, "gone7.mp4").exists());
        confirm();
        assertFalse(new File(folder, "gone7.mp4").exists());
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_total)).getText().toString());
        assertEquals("keep7.mp4", name(list, 0));
    }

    /** Downloads the files through the app, oldest first, and shows the completed list. */
    private RecyclerView completed(String... names) throws Exception {
        // Each name is split at its dots into title and extension, so it needs a dot; for example,
        // notes7.zip gives notes7 and zip.
        for (int i = 0; i < names.length; i++) {
            String[] parts = names[i].split("\\.");
            download(TestSupport.video("done7", names[i], 50_000), parts[0], parts[1]);
            File file = new File(folder, names[i]);
            TestSupport.waitFor(() -> file.length() == 50_000);
            // A fixed base time plus one minute per index makes later names newer, whatever order
            // the downloads finished in; index 2, for example, gets the base plus 120,000 ms.
            file.setLastModified(1_600_000_000_000L + i * 60_000L);
        }
        tab(R.id.nav_completed);
        return activity.findViewById(R.id.completed_recycler_view);
    }

    /**
     * Sets only url, title and ext on the format, then idles the main looper so the work the call
     * posts has run before returning.
     */
    private void download(String url, String title, String ext) {
        VideoFormat format = new VideoFormat();
        format.setUrl(url);
        format.setTitle(title);
        format.setExt(ext);
        activity.downloadwithfetch(format);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the item with this id inside the bottom bar to switch lists.
     */
    private void tab(int id) {
        activity.findViewById(R.id.bnve).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the row's overflow menu, then clicks the entry in the latest popup's list whose item
     * id matches; with no match nothing is clicked.
     */
    private void popup(RecyclerView list, int position, int item) {
        click(list, position, R.id.img_menu);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == item) menu.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays out the list at 1920 by 1920 before each lookup so the holder at that position exists;
     * returns null when there is none, as for a position past the adapter's end.
     */
    private static View row(RecyclerView list, int position) {
        int size = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1920, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Rows of the named file only: the Fetch stand-in keeps other tests' downloads. */
    private static List<View> rows(RecyclerView list, String name) {
        // Collects every match rather than stopping at the first, so shows() can require exactly
        // one row for the file.
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row != null && name.contentEquals(((TextView) row.findViewById(R.id.progress_file_name)).getText())) found.add(row);
        }
        return found;
    }

    /**
     * True only when the name has exactly one row and that row's button is visible; no rows or
     * duplicates give false.
     */
    private static boolean shows(RecyclerView list, String name, int button) {
        List<View> rows = rows(list, name);
        return rows.size() == 1 && rows.get(0).findViewById(button).getVisibility() == View.VISIBLE;
    }

    private static String name(RecyclerView list, int position) {
        // The row must exist at that position, or this throws.
        return ((TextView) row(list, position).findViewById(R.id.tvFileName)).getText().toString();
    }

    private static void click(RecyclerView list, int position, int id) {
        tap(row(list, position).findViewById(id));
    }

    private static void confirm() {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void press(RecyclerView list, String name, int button) {
        tap(rows(list, name).get(0).findViewById(button));
    }

    /**
     * Every tap idles the main looper, so click handlers that post work have finished before the
     * caller checks.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first view of the type, the root included; returns null when none
     * matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
