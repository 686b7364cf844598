/*
 * Starts the app, waits for the front page's site grid to fill and checks that the bottom bar,
 * drawer and navigation view are present. It then draws the window's decor view into a bitmap and
 * writes it as a PNG. Native graphics mode is set for the class so that Canvas drawing runs
 * through the real rendering code.
 */
package daldelin.video.downloader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import daldelin.video.downloader.app.views.FrontPageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a launcher would and writes a picture of its window to target/screenshot.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void firstStartShowsFrontPageWithSeededSites() throws Exception {
        TabActivity activity = TestSupport.startApp(false);
        FrameLayout frame = activity.findViewById(R.id.frame_layout);
        // The first child of the frame layout is the front page on first start.
        assertTrue(frame.getChildAt(0) instanceof FrontPageView);
        RecyclerView grid = frame.getChildAt(0).findViewById(R.id.site_grid);
        // The grid has no rows right after start, so the test polls until it has some; otherwise
        // the picture would show an empty grid.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertNotNull(activity.findViewById(R.id.bnve));
        assertTrue(activity.findViewById(R.id.bnve) instanceof BottomNavigationViewEx);
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(activity.findViewById(R.id.nav_view) instanceof NavigationView);

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour and
        // alpha for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        // A non-empty file shows that compress wrote image data.
        assertEquals(true, out.length() > 0);
    }
}
