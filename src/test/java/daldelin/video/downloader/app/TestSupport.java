package daldelin.video.downloader.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.permissionx.guolindev.request.PermissionBuilder;
import com.sun.net.httpserver.HttpServer;

import daldelin.video.downloader.app.db.Database;
import daldelin.video.downloader.app.tabs.FrontInfo;
import daldelin.video.downloader.app.tabs.TabInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Shared by the tests: one stand-in server per test JVM, the app's static state reset, waiting. */
public final class TestSupport {
    /** The stand-in's video folder: one subfolder per id, served at base() + id + "/" + file. */
    public static File videos;
    /** Pages served at base() + "pages/" + name, as text/html. */
    public static final Map<String, String> pages = new ConcurrentHashMap<>();
    private static HttpServer server;

    private TestSupport() {
    }

    /** The stand-in server's address; the app's backend and video host point at it. */
    public static synchronized String base() throws Exception {
        if (server == null) {
            videos = Files.createTempDirectory("videos").toFile();
            server = StandInServer.start(0, videos);
            server.createContext("/pages/", exchange -> {
                String page = pages.get(exchange.getRequestURI().getPath().substring("/pages/".length()));
                byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            System.setProperty("backend.url", base);
            System.setProperty("vimeo.url", base);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Writes a video file of the given size into the stand-in's folder and returns its address. */
    public static String video(String id, String name, int size) throws Exception {
        base();
        File dir = new File(videos, id);
        dir.mkdirs();
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 31);
        Files.write(new File(dir, name).toPath(), bytes);
        return base() + id + "/" + name;
    }

    /** Starts TabActivity as the launcher does, with the app's static state as on a fresh start. */
    public static TabActivity startApp(boolean grantStorage) throws Exception {
        base();
        TabInfo.INSTANCE.getTabs().clear();
        TabInfo.INSTANCE.getIncognitoTabs().clear();
        TabInfo.INSTANCE.setCurrentIndex(-1);
        TabInfo.INSTANCE.setMode(BrowserMode.Normal);
        FrontInfo.INSTANCE.getNormalTabs().clear();
        FrontInfo.INSTANCE.getIncognitoTabs().clear();
        FrontInfo.INSTANCE.setCurrentIndex(-1);
        FrontInfo.INSTANCE.setMode(BrowserMode.Normal);
        Database.INSTANCE.setDb(null);
        // PermissionX ignores new requests while an earlier test's request (never answered) is open.
        java.lang.reflect.Field inRequestFlow = PermissionBuilder.class.getDeclaredField("inRequestFlow");
        inRequestFlow.setAccessible(true);
        inRequestFlow.setBoolean(null, false);
        Application app = RuntimeEnvironment.getApplication();
        if (grantStorage) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(TabActivity.class).setup().get();
    }

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /** Runs a database call off the main thread (Room refuses it there, the test's thread). */
    public static <T> T io(Callable<T> call) {
        try {
            return IO.submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }
}
