/*
 * Stores site icons as PNG files and records each one as a row through SiteRepository.
 * checkFirstOpen reads and sets a TinyDB flag. insertintoData walks the parallel Constant arrays,
 * writes each bundled icon under PathAddressSites.pathofdownload and inserts a row tagged
 * "default". saveOnlineSite downloads an image from a URL, writes it the same way and inserts a
 * row tagged "runtime". Files are named after the site name plus ".png", so a later save under the
 * same name replaces the file.
 */
package daldelin.video.downloader.app.utils;

import daldelin.video.downloader.app.db.repo.SiteRepository;
import daldelin.video.downloader.app.paths.PathAddressSites;
import daldelin.video.downloader.app.sharedpref.Constant;
import daldelin.video.downloader.app.sharedpref.TinyDB;
import daldelin.video.downloader.app.sites.IconsPlusEntity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirstOpenUtils {

    TinyDB tinyDB;
    SiteRepository siteRepository;
    Context context;

    public FirstOpenUtils(Context context) {
        tinyDB = new TinyDB(context);
        siteRepository = new SiteRepository(context);
        this.context = context;
    }

    /**
     * When the flag is unset it is set at that moment and false is returned, so only the first
     * call on fresh preferences reports false.
     */
    public Boolean checkFirstOpen() {
        if (tinyDB.getBoolean("pref_first")) {
            return true;
        } else {
            tinyDB.putBoolean("pref_first", true);
            return false;
        }
    }

    public void insertintoData() {

        // site_icon_name and site_icon_url are read with the same index, so each must be at least
        // as long as site_icon_draw.
        for (int i = 0; i < Constant.site_icon_draw.length; i++) {
            String path = "";
            // A failed decode or save is only printed, and the row is still inserted with an empty
            // path.
            try {
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), Constant.site_icon_draw[i]);
                path = saveOffineSite(b, Constant.site_icon_name[i]);
            } catch (Exception e) {
                System.out.println(e);
            }

            IconsPlusEntity iconsPlusEntity = new IconsPlusEntity(
                    0,
                    Constant.site_icon_draw[i],
                    Constant.site_icon_name[i],
                    Constant.site_icon_url[i],
                    path,
                    "default",
                    "site"
            );

            siteRepository.insert(iconsPlusEntity);
        }
    }

    //saveOffline
    public String saveOffineSite(Bitmap finalBitmap, String filename) throws IOException {

        File dir = PathAddressSites.pathofdownload(context);
        File file = new File(dir, filename + ".png");
        // The stream is opened outside the try, so a missing directory reaches the caller as
        // FileNotFoundException.
        FileOutputStream fOut = new FileOutputStream(file);
        try {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure here, a null bitmap included, reaches the caller as a bare IOException.
            throw new IOException();
        }
    }

    //saveOnline
    public void saveOnlineSite(String url, String filename, String site_url) throws IOException {

        // A failed download is rethrown. The bitmap stays null if the answer is no image; compress
        // then throws, which is rethrown as IOException, and no row is inserted.
        Bitmap myBitmap = null;
        try {
            URL online_url = new URL(url);
            InputStream in = online_url.openConnection().getInputStream();
            myBitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            System.out.println(e);
            throw e;
        }

        File dir = PathAddressSites.pathofdownload(context);
        File file = new File(dir, filename + ".png");
        FileOutputStream fOut = new FileOutputStream(file);
        try {
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            // The row is inserted only once the file has been written and closed.
            IconsPlusEntity iconsPlusEntity = new IconsPlusEntity(
                    0,
                    123,
                    filename,
                    site_url,
                    file.getAbsolutePath(),
                    "runtime",
                    "site");
            siteRepository.insert(iconsPlusEntity);

        } catch (Exception e) {
            // Closes and deletes the partly written file, so a failed save leaves no PNG behind.
            fOut.close();
            file.delete();
            throw new IOException();
        }
    }
}
