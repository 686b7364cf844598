/*
 * Gson model of "thumbs" that reads only the "base" string; other keys are ignored.
 */
package daldelin.video.downloader.app.simpleModel.VimeoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Thumbs {

    @SerializedName("base")
    @Expose
    private String base;

    public String getBase() {
        return base;
    }

}
