/*
 * Gson model of one progressive stream: its url and quality label, both kept as the strings found
 * in the JSON.
 */
package daldelin.video.downloader.app.simpleModel.VimeoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Progressive {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("quality")
    @Expose
    private String quality;

    public String getUrl() {
        return url;
    }

    public String getQuality() {
        return quality;
    }

}
