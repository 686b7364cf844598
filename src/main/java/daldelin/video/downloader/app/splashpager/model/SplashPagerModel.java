/*
 * Holds the text and drawables for one onboarding page as plain fields, with a getter and setter
 * each and no checks or defaults, so an unset field reads as null.
 */
package daldelin.video.downloader.app.splashpager.model;

import android.graphics.drawable.Drawable;

public class SplashPagerModel {

    /**
     * Title and description are what the adapter writes into each page's text views; the activity
     * sets both to empty strings.
     */
    String txt_title;
    String txt_title_discription;
    /**
     * Button label the activity shows for the selected page; "Done" marks the last entry in its
     * list.
     */
    String txt_button;
    String txt_privacy_link;
    String txt_tos_link;
    /**
     * Set by the activity to HTML markup with <u> underline tags, not plain text.
     */
    String txt_bottom;
    String txt_bottom_watermark;
    /**
     * The adapter loads splashpager_back into each page's background image with Glide.
     */
    Drawable splashpager_icon, splashpager_back;

    public String getTxt_title() {
        return txt_title;
    }

    public void setTxt_title(String txt_title) {
        this.txt_title = txt_title;
    }

    public String getTxt_title_discription() {
        return txt_title_discription;
    }

    public void setTxt_title_discription(String txt_title_discription) {
        this.txt_title_discription = txt_title_discription;
    }

    public String getTxt_button() {
        return txt_button;
    }

    public void setTxt_button(String txt_button) {
        this.txt_button = txt_button;
    }

    public String getTxt_privacy_link() {
        return txt_privacy_link;
    }

    public void setTxt_privacy_link(String txt_privacy_link) {
        this.txt_privacy_link = txt_privacy_link;
    }

    public String getTxt_tos_link() {
        return txt_tos_link;
    }

    public void setTxt_tos_link(String txt_tos_link) {
        this.txt_tos_link = txt_tos_link;
    }

    public String getTxt_bottom() {
        return txt_bottom;
    }

    public void setTxt_bottom(String txt_bottom) {
        this.txt_bottom = txt_bottom;
    }

    public String getTxt_bottom_watermark() {
        return txt_bottom_watermark;
    }

    public void setTxt_bottom_watermark(String txt_bottom_watermark) {
        this.txt_bottom_watermark = txt_bottom_watermark;
    }

    public Drawable getSplashpager_icon() {
        return splashpager_icon;
    }

    public void setSplashpager_icon(Drawable splashpager_icon) {
        this.splashpager_icon = splashpager_icon;
    }

    public Drawable getSplashpager_back() {
        return splashpager_back;
    }

    public void setSplashpager_back(Drawable splashpager_back) {
        this.splashpager_back = splashpager_back;
    }
}
