/*
 * Drives the browser tab's video detection and download flow under Robolectric against
 * TestSupport's local HTTP server. browse() replays a page load into the tab's WebViewClient,
 * feeding each given URL through shouldInterceptRequest. tap() presses the tab's download button
 * and waits for a fresh DownListBottomAdapter with formats. The tests cover direct links, backend
 * and vimeo lookups with their error toasts, a sheet opened with ready formats, parallel downloads
 * and media scanning, the no-format warning, watching, unarmed or hidden buttons, and the
 * storage-permission gate. Each test first calls TestSupport.startApp, which resets the shared
 * static tab state.
 */
package daldelin.video.downloader.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import daldelin.video.downloader.app.fetching.mapper.VideoFormat;
import daldelin.video.downloader.app.media.player.VideoActivity;
import daldelin.video.downloader.app.paths.PathAddress;
import daldelin.video.downloader.app.savedialog.DownListBottomAdapter;
import daldelin.video.downloader.app.simpleModel.apiservice.VimeoService;
import daldelin.video.downloader.app.simpleModel.apiservice.WebServiceMain;
import daldelin.video.downloader.app.tabs.Tab;
import daldelin.video.downloader.app.tabs.TabInfo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A page's video links arm the tab's button; the formats sheet picks, watches, renames, downloads. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadTest {
    private TabActivity activity;
    /**
     * Replaced on each browse call by whatever tab is current after the reload, so the helpers act
     * on the latest page.
     */
    private Tab tab;

    /** Loads a page in the current tab as the platform reports it: start, the page's requests, finish. */
    private void browse(String page, String... requests) {
        // The tab is read only after the reload, so the helpers below use the tab that now shows
        // the page.
        activity.reloadCurrentTab(page);
        tab = TabInfo.INSTANCE.currentTab();
        WebView web = tab.findViewById(R.id.web_view);
        // Robolectric's WebView does no networking, so the page's events are called on the app's
        // own client by hand, in the order a device reports them.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, page, null);
        for (String url : requests) {
            // A dynamic proxy serves as the WebResourceRequest: getUrl answers with the parsed
            // URL, and any other method returns null.
            client.shouldInterceptRequest(web, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : null));
        }
        // The finish comes after all requests, as on a device; idle then runs anything queued on
        // the main looper meanwhile.
        client.onPageFinished(web, page);
        idle();
    }

    /** Taps the download button and waits for a new sheet to list formats. */
    private RecyclerView tap() throws Exception {
        // The adapter from before the tap is kept, so the wait ends only when a new sheet's
        // adapter, not an earlier one, holds items.
        DownListBottomAdapter old = activity.getDownListBottomAdapter();
        tab.getRel_down().performClick();
        // Formats may arrive from a network lookup on another thread, hence waitFor, which sleeps
        // and advances the looper for up to 10 s (400 rounds of 25 ms).
        TestSupport.waitFor(() -> activity.getDownListBottomAdapter() != old && !activity.getDownListBottomAdapter().getList().isEmpty());
        assertTrue(activity.getBottomsheetdialog().isShowing());
        return activity.getBottomsheetdialog().findViewById(R.id.rec_bottomsheet);
    }

    private static View row(RecyclerView rows) {
        // Measures and lays out the list at a fixed 1080 by 1920 pixels so its adapter binds rows;
        // child 0 is then the first row, or null if the list is empty.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildAt(0);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    private View sheet() {
        // The download button is used only as a way into the sheet dialog; from its root view the
        // ids of the sheet's other controls can be looked up.
        return activity.getBottomsheetdialog().findViewById(R.id.img_pop_up_main_download).getRootView();
    }

    private static void idle() {
        // Advances the main looper's clock by 50 ms and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Makes the service singleton start anew at the given address (null: the stand-in's again). */
    private static void pointAt(Class<?> service, String property, String url) throws Exception {
        // The service class keeps its instance in this static field. Clearing it by reflection
        // forces a new one on next use, and the property is set before any such use.
        java.lang.reflect.Field instance = service.getDeclaredField("callingwebservices");
        instance.setAccessible(true);
        instance.set(null, null);
        // null restores TestSupport.base(), the local server root, which the finally blocks use to
        // undo a test's redirection.
        System.setProperty(property, url != null ? url : TestSupport.base());
    }

    /** Taps the armed button and waits for the toast that tells of the failed lookup. */
    private void tapFails(String toast) throws Exception {
        // Resetting first stops a toast from an earlier step from satisfying the wait at once.
        ShadowToast.reset();
        tab.getRel_down().performClick();
        TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private File downloaded(String name, String source) throws Exception {
        File file = new File(PathAddress.pathofdownload(activity), name);
        File served = new File(TestSupport.videos, source);
        // Waits until the file in the app's download folder reaches the served file's length, then
        // compares every byte; a different or truncated file fails.
        TestSupport.waitFor(() -> file.length() == served.length());
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(file.toPath()));
        return file;
    }

    @Test
    public void directLinkDownloadsUnderTitleThenUnderRenamedTitle() throws Exception {
        activity = TestSupport.startApp(true);
        // 3072 bytes is expected to show as 3.00 Kb below: 3072 / 1024 = 3, with two decimals.
        String video = TestSupport.video("direct6", "clip6.mp4", 3072);
        // A png request is sent alongside the mp4, yet the first row must be the mp4 with the
        // video/mp4 format.
        browse(TestSupport.base() + "pages/direct6", TestSupport.base() + "pages/poster6.png", video);
        View row = row(tap());
        assertEquals("video/mp4", text(row, R.id.txt_format));
        assertEquals("3.00 Kb", text(row, R.id.txt_detail));
        // Tapping the row's rel_cro view selects that format before the sheet's download button is
        // pressed.
        click(row, R.id.rel_cro);
        click(sheet(), R.id.img_pop_up_main_download);
        assertFalse(activity.getBottomsheetdialog().isShowing());
        // The direct path's title is the file name; downloadwithfetch adds the ext.
        downloaded("clip6.mp4.mp4", "direct6/clip6.mp4");

        // A second tap opens a new sheet for the same link. The renamed title becomes the file
        // name, with the ext added once, giving holiday6.mp4.
        click(row(tap()), R.id.rel_cro);
        click(sheet(), R.id.img_rename);
        ((EditText) sheet().findViewById(R.id.txt_title)).setText("holiday6");
        click(sheet(), R.id.txt_ok);
        click(sheet(), R.id.img_pop_up_main_download);
        downloaded("holiday6.mp4", "direct6/clip6.mp4");
    }

    @Test
    public void onlinePageGetsFormatsFromBackend() throws Exception {
        activity = TestSupport.startApp(true);
        String video = TestSupport.video("online6", "reel6.mp4", 2048);
        // The title "Reel: six!" is expected back as "Reel six", without the colon and exclamation
        // mark.
        TestSupport.pages.put("fb6", "<html><title>Reel: six!</title><body><video src=\"" + video + "\"></video></body></html>");
        // The backend stand-in fetches the facebook address through a proxy that is itself (its pages).
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(TestSupport.base()).getPort()));
        // The try keeps the proxy and backend properties from leaking into later tests, which
        // share this JVM and the server.
        try {
            browse("http://www.facebook.com/pages/fb6");
            RecyclerView rows = tap();
            VideoFormat format = activity.getDownListBottomAdapter().getList().get(0);
            assertEquals(video, format.getUrl());
            assertEquals("Reel six", format.getTitle());
            assertEquals("reel6.mp4", text(row(rows), R.id.txt_format));
            // The size detail fills in after the row appears, hence the wait: 2048 / 1024 shows as
            // 2.00 Kb.
            TestSupport.waitFor(() -> text(row(rows), R.id.txt_detail).equals("2.00 Kb"));
            TestSupport.pages.put("fb0", "<html><title>No video</title></html>");
            browse("http://www.facebook.com/pages/fb0");
            tab.getRel_down().performClick();
            // A page with no video tag is expected to end in a toast reading exactly page_end.
            TestSupport.waitFor(() -> "page_end".equals(ShadowToast.getTextOfLatestToast()));
            // Other error codes and transport failures reach the tab's failure toast.
            pointAt(WebServiceMain.class, "backend.url", TestSupport.base() + "pages/");
            tapFails("404 Not Found");
            // Port 1 on localhost normally has no listener, so the connection is refused and the
            // exception's text shows in the toast.
            pointAt(WebServiceMain.class, "backend.url", "http://127.0.0.1:1/");
            tab.getRel_down().performClick();
            TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            // null puts the backend back on the local server root for later tests.
            pointAt(WebServiceMain.class, "backend.url", null);
        }
    }

    @Test
    public void vimeoPageGetsFormatsFromHost() throws Exception {
        activity = TestSupport.startApp(true);
        // Folder 6066 matches the vimeo id browsed below. Its file 720p.mp4 is expected to show as
        // the format 720p, and title.txt's text as the sheet title.
        String video = TestSupport.video("6066", "720p.mp4", 1536);
        Files.writeString(new File(TestSupport.videos, "6066/title.txt").toPath(), "Vimeo six");
        browse("https://vimeo.com/6066");
        RecyclerView rows = tap();
        // Exactly one format is listed for the one file in the folder.
        assertEquals(1, activity.getDownListBottomAdapter().getItemCount());
        assertEquals(video, activity.getDownListBottomAdapter().getList().get(0).getUrl());
        assertEquals("Vimeo six", text(sheet(), R.id.txt_title));
        assertEquals("720p", text(row(rows), R.id.txt_format));
        // 1536 bytes = 1.5 × 1024, shown as 1.50 Kb once the size arrives.
        TestSupport.waitFor(() -> text(row(rows), R.id.txt_detail).equals("1.50 Kb"));

        // An unknown id and an unreachable host both end in the tab's failure toast.
        activity.getBottomsheetdialog().dismiss();
        // No folder 6067 exists, so the lookup for this id fails.
        browse("https://vimeo.com/6067");
        tapFails("Something is Wrong.. Check you Connection");
        // An unreachable host gives the same toast; the finally puts vimeo.url back for later
        // tests.
        try {
            pointAt(VimeoService.class, "vimeo.url", "http://127.0.0.1:1/");
            tapFails("Something is Wrong.. Check you Connection");
        } finally {
            pointAt(VimeoService.class, "vimeo.url", null);
        }
    }

    @Test
    public void sheetOpenedWithFormatsListsThem() throws Exception {
        activity = TestSupport.startApp(true);
        VideoFormat format = new VideoFormat();
        format.setUrl(TestSupport.video("first6", "first6.mp4", 1024));
        format.setFormat("720p");
        format.setFilesize_in_mb("1.00 Kb");
        // saveMyDialog is called directly with a ready list, so no page or lookup is involved, and
        // one idle is enough for the sheet to show.
        activity.saveMyDialog(new java.util.ArrayList<>(Arrays.asList(format)));
        idle();
        assertEquals(Arrays.asList(format), activity.getDownListBottomAdapter().getList());
        assertEquals("720p", text(row(activity.getBottomsheetdialog().findViewById(R.id.rec_bottomsheet)), R.id.txt_format));
    }

    @Test
    public void downloadStartedBeforeAnotherCompletesIsScannedToo() throws Exception {
        activity = TestSupport.startApp(true);
        File[] files = new File[2];
        // Both downloads are queued back to back before either can finish. Each file is 2048 bytes
        // and is saved as part0.mp4 or part1.mp4 from its title and ext.
        for (int i = 0; i < 2; i++) {
            VideoFormat format = new VideoFormat();
            format.setUrl(TestSupport.video("two6", "part" + i + ".mp4", 2048));
            format.setTitle("part" + i);
            format.setExt("mp4");
            files[i] = new File(PathAddress.pathofdownload(activity), "part" + i + ".mp4");
            activity.downloadwithfetch(format);
        }
        // Each file must get its own ACTION_MEDIA_SCANNER_SCAN_FILE broadcast whose data is that
        // file's URI. If only one file were scanned, the other wait would time out.
        for (File file : files) {
            TestSupport.waitFor(() -> shadowOf(activity).getBroadcastIntents().stream().anyMatch(intent ->
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction()) && Uri.fromFile(file).equals(intent.getData())));
        }
    }

    @Test
    public void downloadWithoutFormatWarnsAndKeepsSheet() throws Exception {
        activity = TestSupport.startApp(true);
        browse(TestSupport.base() + "pages/none6", TestSupport.video("keep6", "keep6.mp4", 1024));
        tap();
        // Download is pressed without first tapping a row, so no format is chosen; the toast warns
        // and the sheet stays open.
        click(sheet(), R.id.img_pop_up_main_download);
        assertEquals("Select a format", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getBottomsheetdialog().isShowing());
    }

    @Test
    public void watchOpensVideoActivityWithFormat() throws Exception {
        activity = TestSupport.startApp(true);
        String video = TestSupport.video("watch6", "watch6.mp4", 1024);
        browse(TestSupport.base() + "pages/none6", video);
        // txt_watch is expected to start VideoActivity with the format parcelled under the extra
        // "model", and to close the sheet.
        click(row(tap()), R.id.txt_watch);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(video, ((VideoFormat) intent.getParcelableExtra("model")).getUrl());
        assertFalse(activity.getBottomsheetdialog().isShowing());
        // The recorded intent is fed into a built VideoActivity to check that its VideoView was
        // given the same URL.
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.video_player_view)).getVideoURIString());
    }

    @Test
    public void imagesAndNewPagesLeaveButtonDisarmedAndYoutubeHidesIt() throws Exception {
        activity = TestSupport.startApp(true);
        // A jpg request is not taken as a video, so the button stays unarmed and a tap gives the
        // invalid-URL toast.
        browse(TestSupport.base() + "pages/none6", TestSupport.base() + "pages/a6.jpg");
        tab.getRel_down().performClick();
        assertEquals("Invalid Url / Empty Url", ShadowToast.getTextOfLatestToast());
        browse(TestSupport.base() + "pages/none6", TestSupport.video("gone6", "gone6.mp4", 1024));
        // Browsing a page with no video requests drops the link found on the previous page.
        browse(TestSupport.base() + "pages/other6");
        ShadowToast.reset();
        tab.getRel_down().performClick();
        idle();
        assertEquals("Invalid Url / Empty Url", ShadowToast.getTextOfLatestToast());
        // No sheet has been created in this test, so the getter still returns null.
        assertNull(activity.getBottomsheetdialog());
        // The button stays visible while unarmed; only the youtube page hides it, as INVISIBLE,
        // which keeps its layout space.
        assertEquals(View.VISIBLE, tab.getRel_down().getVisibility());
        browse("https://m.youtube.com/watch?v=6");
        assertEquals(View.INVISIBLE, tab.getRel_down().getVisibility());
    }

    @Test
    public void sheetWaitsForStoragePermission() throws Exception {
        activity = TestSupport.startApp(false);
        browse(TestSupport.base() + "pages/none6", TestSupport.video("perm6", "perm6.mp4", 1024));
        // Browsing alone must not ask for anything; only the tap triggers the storage request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        tab.getRel_down().performClick();
        TestSupport.waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // No sheet is created while the request is unanswered.
        assertNull(activity.getBottomsheetdialog());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
