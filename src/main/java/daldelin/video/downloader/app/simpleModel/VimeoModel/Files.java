/*
 * Gson model of the "files" object; getProgressive returns the parsed list, or null when the key
 * is absent.
 */
package daldelin.video.downloader.app.simpleModel.VimeoModel;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Files {

    @SerializedName("progressive")
    @Expose
    private List<Progressive> progressive;

    public List<Progressive> getProgressive() {
        return progressive;
    }

}
