/*
 * Gson model of "request", carrying only the "files" object that leads to the progressive streams.
 */
package daldelin.video.downloader.app.simpleModel.VimeoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Request {

    @SerializedName("files")
    @Expose
    private Files files;

    public Files getFiles() {
        return files;
    }

}
