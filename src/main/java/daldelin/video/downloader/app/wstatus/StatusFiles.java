/*
 * Holds three sets of folder paths, each relative to the external storage root. scan reads every
 * folder in a set that exists and merges the results into one list. show links a two-column grid,
 * a progress bar, a swipe refresh and the empty-state views to a scan that runs again on each
 * pull. save copies one file into PathAddress's downloads folder. The class keeps no state: each
 * show call builds its own adapter and handler.
 */
package daldelin.video.downloader.app.wstatus;

import daldelin.video.downloader.app.R;
import daldelin.video.downloader.app.paths.PathAddress;
import daldelin.video.downloader.app.wstatus.Adapters.StatusAdapter;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Scans the messaging apps' hidden statuses folders (relative to external storage), fills a status
 * list, and saves a status into the downloads folder.
 */
public final class StatusFiles {
    /**
     * Passed as the folders argument of scan and show; a set with two paths merges both into one
     * list.
     */
    public static final String[] WHATSAPP = {"WhatsApp/Media/.Statuses",
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"};
    public static final String[] GB = {"GBWhatsApp/Media/.Statuses"};
    public static final String[] BUSINESS = {"WhatsApp Business/Media/.Statuses",
            "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses"};

    /**
     * The private constructor means the class is only used through its static members.
     */
    private StatusFiles() {
    }

    /** Images (jpg, jpeg, png) or videos (mp4) of the folders, newest first. */
    public static ArrayList<File> scan(String[] folders, boolean videos) {
        // Applies one extension filter per mode: with videos true only .mp4 matches, otherwise
        // .jpg, .jpeg or .png.
        ArrayList<File> files = new ArrayList<>();
        for (String folder : folders) {
            // listFiles returns null when the folder is missing or cannot be listed, and that
            // folder is skipped.
            File[] found = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
            if (found == null) continue;
            for (File file : found) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                // The name was lower-cased first, so "A.JPG" and "b.Mp4" match too.
                boolean wanted = videos ? name.endsWith(".mp4")
                        : name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
                // isFile drops directories whose names happen to end in a media extension.
                if (wanted && file.isFile()) files.add(file);
            }
        }
        // Comparing b to a sorts by modification time, newest first: times 100, 300, 200 come out
        // as 300, 200, 100. Same-named files from two folders both stay.
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return files;
    }

    /**
     * Scans on a background thread with the progress bar shown, then shows the files or the empty
     * state on the main thread; pull-to-refresh scans again.
     */
    public static void show(RecyclerView recyclerView, ProgressBar progressBar, SwipeRefreshLayout refresh,
                            TextView textView, ImageView noStatus, String[] folders, boolean videos) {
        // Each call creates a new adapter, so calling show again on the same RecyclerView replaces
        // it.
        StatusAdapter adapter = new StatusAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
        recyclerView.setAdapter(adapter);
        // The scan runs on a plain thread, so results come back to the UI through this main-looper
        // handler.
        Handler main = new Handler(Looper.getMainLooper());
        Runnable load = () -> {
            // The first load runs on the caller's thread; later ones are started by the refresh
            // listener.
            progressBar.setVisibility(View.VISIBLE);
            // Each load starts its own thread, so overlapping refreshes scan at the same time and
            // the last result posted is the one shown.
            new Thread(() -> {
                ArrayList<File> files = scan(folders, videos);
                main.post(() -> {
                    adapter.setFiles(files);
                    progressBar.setVisibility(View.GONE);
                    // Clears the refresh spinner after the first load too, where it was never
                    // shown.
                    refresh.setRefreshing(false);
                    // The empty text and the empty image always share one visibility.
                    int empty = files.isEmpty() ? View.VISIBLE : View.GONE;
                    textView.setVisibility(empty);
                    noStatus.setVisibility(empty);
                });
            }).start();
        };
        // The swipe refresh runs the same load as the first call.
        refresh.setOnRefreshListener(load::run);
        load.run();
    }

    public static void save(Context context, File file) {
        // pathofdownload creates the folder when missing. A file with the same name already there
        // is truncated and overwritten by the FileOutputStream.
        File saved = new File(PathAddress.pathofdownload(context), file.getName());
        // try-with-resources closes both streams, even when a read or write fails.
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(saved)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end, so the loop copies in chunks of up to the buffer's size
            // until the source is used up.
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            // The toast appears only after the whole copy succeeds.
            Toast.makeText(context, context.getString(R.string.status_saved, saved.getAbsolutePath()),
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // An IOException skips the toast and is only printed as a stack trace.
            e.printStackTrace();
        }
    }
}
