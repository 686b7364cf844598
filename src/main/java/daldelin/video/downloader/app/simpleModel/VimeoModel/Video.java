/*
 * Gson model of "video" with its title and Thumbs; a key missing from the JSON leaves its field
 * null.
 */
package daldelin.video.downloader.app.simpleModel.VimeoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbs")
    @Expose
    private Thumbs thumbs;

    public String getTitle() {
        return title;
    }

    public Thumbs getThumbs() {
        return thumbs;
    }

}
