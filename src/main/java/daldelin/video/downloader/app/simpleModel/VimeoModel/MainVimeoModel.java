/*
 * Top-level Gson model: the "vimeo_url" string, the "video" object with title and thumbnails, and
 * the "request" object whose files lead to the progressive streams. Missing keys leave fields
 * null.
 */
package daldelin.video.downloader.app.simpleModel.VimeoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainVimeoModel {

    @SerializedName("vimeo_url")
    @Expose
    private String vimeoUrl;
    @SerializedName("video")
    @Expose
    private Video video;
    @SerializedName("request")
    @Expose
    private Request request;

    public String getVimeoUrl() {
        return vimeoUrl;
    }

    public Video getVideo() {
        return video;
    }

    public Request getRequest() {
        return request;
    }

}
