/*
 * Covers the app's stored data: the site rows seeded on first start and the front grid built from
 * them, history rows written when a page finishes and removed singly or all at once, and the
 * history adapter's notifications. Rows are read through TestSupport.io. The tests poll with
 * TestSupport.waitFor because writes and loads complete after the call that triggered them
 * returns.
 */
package daldelin.video.downloader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import daldelin.video.downloader.app.db.AppDatabase;
import daldelin.video.downloader.app.db.Database;
import daldelin.video.downloader.app.history.History;
import daldelin.video.downloader.app.history.HistoryView;
import daldelin.video.downloader.app.history.HistorybasicAdapter;
import daldelin.video.downloader.app.paths.PathAddressSites;
import daldelin.video.downloader.app.sharedpref.Constant;
import daldelin.video.downloader.app.sites.IconsPlusEntity;
import daldelin.video.downloader.app.tabs.TabInfo;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private static AppDatabase db() {
        return Database.INSTANCE.getDb();
    }

    private static List<History> history() {
        return TestSupport.io(() -> db().historyDao().getAll());
    }

    /**
     * Lays out the root at a fixed 1080 by 1920 so the RecyclerView inside creates its rows, then
     * returns that RecyclerView by id.
     */
    private static RecyclerView laidOut(View root, int id) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root.findViewById(id);
    }

    /**
     * Takes the front page as the first child of the frame layout and waits until its site grid
     * has at least one item.
     */
    private static RecyclerView grid(TabActivity activity) throws Exception {
        FrameLayout frame = activity.findViewById(R.id.frame_layout);
        RecyclerView grid = frame.getChildAt(0).findViewById(R.id.site_grid);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /** Finishes a page in the current tab's WebView as the platform would. */
    private static String visit(String page) throws Exception {
        // Only onPageFinished is fired, which is enough for the history tests below to see a row.
        String url = TestSupport.base() + "pages/" + page;
        WebView web = TabInfo.INSTANCE.currentWebView();
        web.loadUrl(url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return url;
    }

    /**
     * Each entry of the Constant site arrays must give one row. Its icon id and URL match the
     * array entry at the same index, and its icon file lies under the download path as the name
     * plus .png and holds data. Its check flag is false and its position 0. A second start must
     * not add rows: the count stays equal to the array length.
     */
    @Test
    public void firstStartSeedsSitesOnceAndFrontGridShowsThem() throws Exception {
        int sites = Constant.site_icon_draw.length;
        TabActivity first = TestSupport.startApp(false);
        RecyclerView grid = grid(first);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == sites);
        List<IconsPlusEntity> rows = TestSupport.io(() -> db().siteDao().getAllData());
        assertEquals(sites, rows.size());
        File icons = PathAddressSites.pathofdownload(first);
        for (IconsPlusEntity row : rows) {
            // Looking each row up by name keeps the check independent of the order the DAO
            // returns.
            int i = Arrays.asList(Constant.site_icon_name).indexOf(row.getSitesicon_name());
            assertEquals(Constant.site_icon_draw[i], row.getIcon_id());
            assertEquals(Constant.site_icon_url[i], row.getSitesicon_url());
            assertEquals(new File(icons, row.getSitesicon_name() + ".png").getAbsolutePath(),
                    row.getSitesicon_address());
            assertTrue(new File(row.getSitesicon_address()).length() > 0);
            assertEquals(false, row.getIscheck());
            assertEquals(0L, row.getIsposition());
        }
        // After layout the grid holds item views, and their titles together must equal the set of
        // site names.
        laidOut(grid, R.id.site_grid);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList(Constant.site_icon_name)), shown);

        TabActivity second = TestSupport.startApp(false);
        RecyclerView again = grid(second);
        assertEquals(sites, (int) TestSupport.io(() -> db().siteDao().getAllData().size()));
        // Idles the main looper so any load posted by the second start has run before the adapter
        // is counted again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(sites, again.getAdapter().getItemCount());
    }

    /**
     * A finished page yields one history row with the URL as both address and title and a time
     * within a minute of now. The remove button in HistoryView empties the adapter, then the
     * table. Two more visits are then cleared by the delete button once its dialog is confirmed.
     */
    @Test
    public void visitedPageIsListedAndRemovedByDeleteAndClearAll() throws Exception {
        TabActivity activity = TestSupport.startApp(false);
        String url = visit("one");
        TestSupport.waitFor(() -> history().size() == 1);
        History row = history().get(0);
        assertEquals(url, row.getAddress());
        assertEquals(url, row.getTitle());
        // 60_000 ms is one minute, wide enough for a slow test run.
        assertTrue(Math.abs(System.currentTimeMillis() - row.getTime()) < 60_000);

        HistoryView view = new HistoryView(activity, null);
        RecyclerView list = view.findViewById(R.id.tab_recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View item = laidOut(view, R.id.tab_recycler_view).getChildAt(0);
        assertEquals(url, ((TextView) item.findViewById(R.id.address)).getText().toString());
        item.findViewById(R.id.remove).performClick();
        // The adapter drops the row at once, without waiting for the delete to reach the table.
        assertEquals(0, list.getAdapter().getItemCount());
        TestSupport.waitFor(() -> history().isEmpty());

        visit("two");
        visit("three");
        TestSupport.waitFor(() -> history().size() == 2);
        // The delete button only opens a dialog; the rows go once its positive button is pressed.
        view.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> history().isEmpty());
    }

    /**
     * Creating the adapter brings one insert notification and onresume a second. Afterwards it
     * holds one item, not two, and both notifications ran on the main looper's thread.
     */
    @Test
    public void historyRowsLoadAndReloadOnMainThreadWithoutDuplicates() throws Exception {
        TestSupport.startApp(false);
        visit("one");
        TestSupport.waitFor(() -> history().size() == 1);
        List<Thread> notified = new CopyOnWriteArrayList<>();
        HistorybasicAdapter adapter = new HistorybasicAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified.add(Thread.currentThread());
            }
        });
        // No load method has been called yet, so this first notification must come from creating
        // the adapter.
        TestSupport.waitFor(() -> notified.size() == 1);
        adapter.onresume();
        TestSupport.waitFor(() -> notified.size() == 2);
        assertEquals(1, adapter.getItemCount());
        assertEquals(List.of(Looper.getMainLooper().getThread(), Looper.getMainLooper().getThread()), notified);
    }
}
