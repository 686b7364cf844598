/*
 * Drives the browser side of the app: the address dialog and toolbar search, the search-engine
 * setting, the history and bookmark screens, tab switching and closing, private tabs and ad-host
 * blocking. Page loads are simulated by calling the current WebView's WebViewClient callbacks by
 * hand. After clicks the main looper is idled so that posted work runs before the assertions. Tabs
 * and front pages are read through the TabInfo and FrontInfo singletons, and database rows through
 * TestSupport.io.
 */
package daldelin.video.downloader.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import daldelin.video.downloader.app.bookmarks.BookmarkActivity;
import daldelin.video.downloader.app.db.Database;
import daldelin.video.downloader.app.history.History;
import daldelin.video.downloader.app.history.HistoryActivity;
import daldelin.video.downloader.app.history.SearchAddressDialog;
import daldelin.video.downloader.app.tabs.FrontInfo;
import daldelin.video.downloader.app.tabs.TABDialog;
import daldelin.video.downloader.app.tabs.TabInfo;
import daldelin.video.downloader.app.tabs.TabListActivity;
import daldelin.video.downloader.app.views.FrontPageView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Reads every history row through TestSupport.io and keeps only the addresses, in the order
     * the DAO returns them, so tests can compare whole lists.
     */
    private static List<String> visited() {
        return TestSupport.io(() -> Database.INSTANCE.getDb().historyDao().getAll()).stream()
                .map(History::getAddress).collect(Collectors.toList());
    }

    /**
     * Robolectric queues main-thread work; idling runs every posted task, so dialogs and fragment
     * transactions have taken effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out the view at a fixed 1080 by 1920 pixels so a RecyclerView creates its
     * item views; before layout findViewHolderForAdapterPosition finds nothing.
     */
    private static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /**
     * Builds an address under TestSupport.base; for example, page("one") gives that base followed
     * by pages/one.
     */
    private static String page(String name) throws Exception {
        return TestSupport.base() + "pages/" + name;
    }

    private static String url() {
        return TabInfo.INSTANCE.currentWebView().getUrl();
    }

    /**
     * The first child of the frame layout is taken as the view on screen, whether a tab or a front
     * page.
     */
    private static View shown(TabActivity a) {
        return ((FrameLayout) a.findViewById(R.id.frame_layout)).getChildAt(0);
    }

    /**
     * Checks both that the current WebView holds the URL and that the current tab's view is the
     * one placed in the frame.
     */
    private static void showsTab(TabActivity a, String url) {
        assertEquals(url, url());
        assertSame(TabInfo.INSTANCE.currentTab(), shown(a));
    }

    private static WebViewClient client() {
        return shadowOf(TabInfo.INSTANCE.currentWebView()).getWebViewClient();
    }

    /**
     * Loads the URL, then fires onPageStarted and onPageFinished in that order, as a real WebView
     * would report a completed load.
     */
    private static void visit(String url) {
        WebView web = TabInfo.INSTANCE.currentWebView();
        web.loadUrl(url);
        client().onPageStarted(web, url, null);
        client().onPageFinished(web, url);
    }

    /**
     * Clicks the menu item, checks the class of the next started activity and then starts that
     * activity from the same intent, so its extras reach it.
     */
    private static <T extends Activity> T opened(TabActivity a, int menuId, Class<T> type) {
        shadowOf(a).clickMenuItem(menuId);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types into SearchAddressDialog, opened from the front page, and presses search. */
    private static void typeInDialog(TabActivity a, String text) throws Exception {
        // Waits until the view model's history LiveData holds a value before the dialog is opened.
        TestSupport.waitFor(() -> a.getViewModel().getGetHistoryInUser().getValue() != null);
        FrontInfo.INSTANCE.currentFrontTab().findViewById(R.id.address_url).performClick();
        idle();
        // The dialog is found by the tag "dialogsearch" under which the activity shows it.
        SearchAddressDialog dialog = (SearchAddressDialog) a.getSupportFragmentManager().findFragmentByTag("dialogsearch");
        dialog.getAddressUrl().setText(text);
        dialog.getAddressUrl().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // After a search the dialog must be gone, and the tab, not the front page, must be on
        // screen.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("dialogsearch"));
        assertSame(TabInfo.INSTANCE.currentTab(), shown(a));
    }

    /**
     * Opens the tab dialog from the menu and returns its carousel after layout, so card() can
     * reach its items.
     */
    private static RecyclerView tabDialog(TabActivity a) {
        shadowOf(a).clickMenuItem(R.id.tab_list_button);
        idle();
        return laidOut(((TABDialog) a.getSupportFragmentManager().findFragmentByTag("dialog")).getTab_list_recyclerview_carousel());
    }

    /**
     * The position is an adapter position. The list must already be laid out, or the holder lookup
     * yields null and this throws.
     */
    private static View card(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void addressDialogLoadsUrlAsIsDottedTextAsHttpAndOtherTextAsSearch() throws Exception {
        TabActivity a = TestSupport.startApp(false);
        typeInDialog(a, page("one"));
        assertEquals(page("one"), url());
        typeInDialog(a, "example.org/x");
        assertEquals("http://example.org/x", url());
        typeInDialog(a, "red fox");
        assertEquals("https://www.google.com/search?q=red+fox", url());
        typeInDialog(a, "R&B c++ café");
        assertEquals("https://www.google.com/search?q=R%26B+c%2B%2B+caf%C3%A9", url());
        // The toolbar address bar must match the loaded URL.
        assertEquals(url(), ((TextView) a.findViewById(R.id.address_bar)).getText().toString());
    }

    /**
     * Three pages are visited, and typing pages/ap must list only apple and apricot, 2 of the 3.
     * Removing row 0 (apple) leaves apricot in the dialog and, once the database catches up,
     * banana and apricot in history.
     */
    @Test
    public void addressDialogListsMatchingHistoryAndRemoveDropsThatRow() throws Exception {
        TabActivity a = TestSupport.startApp(false);
        for (String name : new String[] {"banana", "apple", "apricot"}) visit(page(name));
        // Waits until all three rows are in the view model, so the filter runs over the full
        // history.
        TestSupport.waitFor(() -> a.getViewModel().getGetHistoryInUser().getValue() != null
                && a.getViewModel().getGetHistoryInUser().getValue().size() == 3);
        FrontInfo.INSTANCE.currentFrontTab().findViewById(R.id.address_url).performClick();
        idle();
        SearchAddressDialog dialog = (SearchAddressDialog) a.getSupportFragmentManager().findFragmentByTag("dialogsearch");
        dialog.getAddressUrl().setText("pages/ap");
        RecyclerView rows = dialog.getView().findViewById(R.id.rec_list);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        card(laidOut(rows), 0, R.id.remove).performClick();
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(page("apricot"), ((TextView) card(laidOut(rows), 0, R.id.address)).getText().toString());
        TestSupport.waitFor(() -> visited().size() == 2);
        assertEquals(List.of(page("banana"), page("apricot")), visited());
    }

    /**
     * Picks engine 9 of the 12 in settings and checks that a fresh SettingsActivity shows it
     * checked. Both the toolbar and the address dialog must then build that engine's search URL.
     */
    @Test
    public void engineChosenInSettingsIsUsedByToolbarAndDialogSearch() throws Exception {
        TabActivity a = TestSupport.startApp(false);
        SettingsActivity settings = opened(a, R.id.settings_item, SettingsActivity.class);
        ListView engines = settings.findViewById(R.id.engine_list);
        assertEquals(12, engines.getCount());
        engines.performItemClick(engines.getAdapter().getView(9, null, engines), 9, 9);
        // A second SettingsActivity reads the choice back, so the click must have stored it, not
        // only marked the row.
        ListView again = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.engine_list);
        assertEquals(9, again.getCheckedItemPosition());

        TextView bar = a.findViewById(R.id.address_bar);
        bar.setText("red fox");
        // Pressing the search action on the toolbar's address bar loads the query in the current
        // tab.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        showsTab(a, "https://www.yandex.com/search/?text=red+fox");
        typeInDialog(a, "blue sky");
        assertEquals("https://www.yandex.com/search/?text=blue+sky", url());
    }

    /**
     * The progress bar and cover image are visible between onPageStarted and onPageFinished and
     * hidden after it, and the finished page is written to history. Page two gets no finish
     * callback, so history holds only page one. Tapping its row loads it again and finishes the
     * history screen.
     */
    @Test
    public void finishedPageIsListedInHistoryScreenAndTapOpensIt() throws Exception {
        TabActivity a = TestSupport.startApp(false);
        WebView web = TabInfo.INSTANCE.currentWebView();
        View progress = TabInfo.INSTANCE.currentTab().findViewById(R.id.progress_bar);
        View cover = TabInfo.INSTANCE.currentTab().findViewById(R.id.img_view_main);
        String one = page("one");
        a.reloadCurrentTab(one);
        client().onPageStarted(web, one, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, cover.getVisibility());
        client().onPageFinished(web, one);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, cover.getVisibility());
        TestSupport.waitFor(() -> visited().size() == 1);
        a.reloadCurrentTab(page("two"));

        HistoryActivity history = opened(a, R.id.show_history, HistoryActivity.class);
        RecyclerView list = history.findViewById(R.id.tab_recycler_view);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Lays out the whole history window so the RecyclerView has a child at index 0.
        laidOut(history.getWindow().getDecorView());
        View row = list.getChildAt(0);
        assertEquals(one, ((TextView) row.findViewById(R.id.address)).getText().toString());
        row.performClick();
        idle();
        showsTab(a, one);
        assertTrue(history.isFinishing());
    }

    /**
     * A bookmark is added from the menu while page "marked" is loaded. After the tab moves to
     * another page, the bookmark screen must list the marked address, and tapping it loads that
     * page in the current tab and finishes the screen.
     */
    @Test
    public void bookmarkFromMenuIsListedAndTapOpensItInCurrentTab() throws Exception {
        TabActivity a = TestSupport.startApp(false);
        String marked = page("marked");
        a.reloadCurrentTab(marked);
        shadowOf(a).clickMenuItem(R.id.add_bookmark);
        TestSupport.waitFor(() -> !TestSupport.io(() -> Database.INSTANCE.getDb().bookmarkDao().getAll()).isEmpty());
        a.reloadCurrentTab(page("other"));

        BookmarkActivity bookmarks = opened(a, R.id.show_bookmarks, BookmarkActivity.class);
        ListView list = bookmarks.findViewById(R.id.bookmark_list);
        // The adapter is only set once the bookmarks have loaded, so the test waits for it before
        // counting.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());
        // The row view is built from the adapter directly rather than taken from the list's
        // children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(marked, ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        list.performItemClick(row, 0, 0);
        showsTab(a, marked);
        assertTrue(bookmarks.isFinishing());
    }

    /**
     * A tab opened from the menu becomes current at index 1 with a front page shown, and a third
     * tab is then opened. Tapping card 0 in the tab dialog switches back to the first tab and
     * closes the dialog.
     */
    @Test
    public void secondTabOpensAndIsSwitchedAndClosedInTabDialog() throws Exception {
        TabActivity a = TestSupport.startApp(false);
        String one = page("one");
        a.reloadCurrentTab(one);
        shadowOf(a).clickMenuItem(R.id.open_new_tab);
        assertEquals(2, TabInfo.INSTANCE.count());
        assertEquals(1, TabInfo.INSTANCE.getCurrentIndex());
        assertTrue(shown(a) instanceof FrontPageView);
        shadowOf(a).clickMenuItem(R.id.open_new_tab);

        card(tabDialog(a), 0, R.id.cons).performClick();
        idle();
        assertEquals(0, TabInfo.INSTANCE.getCurrentIndex());
        showsTab(a, one);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("dialog"));

        // A tab after the current one is closed, the second tap landing during the removal.
        View close = card(tabDialog(a), 1, R.id.close_button);
        // Two taps on the same close button must close only one tab. Three tabs become two, front
        // pages likewise, and index 0 stays current with the first page shown.
        close.performClick();
        close.performClick();
        idle();
        assertEquals(2, TabInfo.INSTANCE.count());
        assertEquals(2, FrontInfo.INSTANCE.count());
        assertEquals(0, FrontInfo.INSTANCE.getCurrentIndex());
        showsTab(a, one);
        // Closing a card leaves the dialog open, unlike selecting one.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /**
     * After the first tab's home page finishes, a private tab is opened and a page is visited in
     * it. Card 0 shows the original front page, with the front-page and tab indices equal, and
     * card 1 brings the private page back. Close-all, once confirmed, leaves one tab and one front
     * page. The only history row afterwards is the page visited later, so the private visit was
     * not recorded.
     */
    @Test
    public void privateTabSharesIndexWithFrontPagesCloseAllLeavesOneTabAndNoHistory() throws Exception {
        TabActivity a = TestSupport.startApp(false);
        View home = shown(a);
        // Completes a load of WebView.HOME in the first tab before the private tab exists.
        client().onPageFinished(TabInfo.INSTANCE.currentWebView(), WebView.HOME);
        shadowOf(a).clickMenuItem(R.id.open_new_tab_private);
        assertEquals(1, TabInfo.INSTANCE.getIncognitoTabs().size());
        visit(page("secret"));
        card(tabDialog(a), 0, R.id.cons).performClick();
        idle();
        assertSame(home, shown(a));
        assertEquals(FrontInfo.INSTANCE.getCurrentIndex(), TabInfo.INSTANCE.getCurrentIndex());
        card(tabDialog(a), 1, R.id.cons).performClick();
        idle();
        showsTab(a, page("secret"));

        tabDialog(a);
        ((TABDialog) a.getSupportFragmentManager().findFragmentByTag("dialog")).getImg_del_tab().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, TabInfo.INSTANCE.count());
        assertEquals(1, FrontInfo.INSTANCE.count());
        card(tabDialog(a), 0, R.id.cons).performClick();
        idle();
        assertSame(FrontInfo.INSTANCE.currentFrontTab(), shown(a));
        visit(page("open"));
        TestSupport.waitFor(() -> !visited().isEmpty());
        assertEquals(List.of(page("open")), visited());
    }

    @Test
    public void adHostsFromAssetAreAnsweredEmptyOthersLoad() throws Exception {
        TabActivity a = TestSupport.startApp(false);
        String host = new BufferedReader(new InputStreamReader(a.getAssets().open("adblock.txt"))).readLine().trim();
        WebView web = TabInfo.INSTANCE.currentWebView();
        for (String blocked : new String[] {host, "ads." + host.toUpperCase()}) {
            WebResourceResponse answer = client().shouldInterceptRequest(web, request("https://" + blocked + "/x.js"));
            assertNotNull(blocked, answer);
            assertEquals(-1, answer.getData().read());
        }
        assertNull(client().shouldInterceptRequest(web, request("https://x" + host + "/x.js")));
        assertNull(client().shouldInterceptRequest(web, request(page("one"))));
    }

    /**
     * A dynamic proxy answers getUrl with the parsed URL and every other method with null, so no
     * concrete WebResourceRequest class is needed.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(BrowserTest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    /**
     * A card tap in TabListActivity must select tab 0 in both TabInfo and FrontInfo, show its page
     * in the main activity and finish the list screen.
     */
    @Test
    public void tabListCardTapSelectsThatTabAndCloses() throws Exception {
        TabActivity a = TestSupport.startApp(false);
        String one = page("one");
        a.reloadCurrentTab(one);
        shadowOf(a).clickMenuItem(R.id.open_new_tab);
        TabListActivity list = Robolectric.buildActivity(TabListActivity.class).setup().get();
        // The list window is laid out first so the RecyclerView has view holders to tap.
        RecyclerView cards = laidOut(list.getWindow().getDecorView()).findViewById(R.id.recycler_view);
        card(cards, 0, R.id.cons).performClick();
        assertEquals(0, TabInfo.INSTANCE.getCurrentIndex());
        assertEquals(0, FrontInfo.INSTANCE.getCurrentIndex());
        showsTab(a, one);
        assertTrue(list.isFinishing());
    }
}
