/*
 * Three parallel arrays describe the same eight sites by index: icon, display name and home URL.
 * Index 2 is the Twitter icon, name and URL together, so adding or reordering a site means editing
 * all three arrays at the same index.
 */
package daldelin.video.downloader.app.sharedpref;

import daldelin.video.downloader.app.R;

public class Constant {

    public static final int[] site_icon_draw = {
            R.drawable.icon_whatsapp,
            R.drawable.icon_facebook,
            R.drawable.icon_twitter,
            R.drawable.icon_instagram,
            R.drawable.icon_like,
            R.drawable.icon_tiktok,
            R.drawable.icon_dailymotion,
            R.drawable.icon_vimeo
    };

    public static final String[] site_icon_name = {
            "Whatsapp",
            "Facebook",
            "Twitter",
            "Instagram",
            "Like",
            "Tiktok",
            "Dailymotion",
            "Vimeo"
    };

    public static final String[] site_icon_url = {
            "https://www.whatsapp.com",
            "https://www.facebook.com",
            "https://twitter.com",
            "https://www.instagram.com",
            "https://likee.video",
            "https://www.tiktok.com",
            "https://www.dailymotion.com",
            "https://vimeo.com"
    };
}
