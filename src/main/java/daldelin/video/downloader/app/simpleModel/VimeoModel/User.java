/*
 * Holds the user block of a Vimeo player config response as a plain Gson-bound bean: each field is
 * filled from the JSON key named in its @SerializedName, and the getters and setters only read and
 * write those fields with no checks or conversion.
 */
package daldelin.video.downloader.app.simpleModel.VimeoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    /**
     * Declared as Object, so Gson stores whatever JSON shape arrives here, such as a map, list,
     * string, number or null, instead of failing on an unexpected structure; callers must inspect
     * the runtime type.
     */
    @SerializedName("vimeo_api_interaction_tokens")
    @Expose
    private Object vimeoApiInteractionTokens;
    /**
     * Flag-like keys are read as long: a key missing from the JSON leaves the field at 0, and a
     * value that is not a whole number, such as true or 1.5, makes Gson throw while parsing.
     */
    @SerializedName("liked")
    @Expose
    private long liked;
    @SerializedName("account_type")
    @Expose
    private String accountType;
    @SerializedName("vimeo_api_client_token")
    @Expose
    private Object vimeoApiClientToken;
    @SerializedName("progress")
    @Expose
    private long progress;
    @SerializedName("owner")
    @Expose
    private long owner;
    @SerializedName("watch_later")
    @Expose
    private long watchLater;
    @SerializedName("logged_in")
    @Expose
    private long loggedIn;
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("mod")
    @Expose
    private long mod;

    public Object getVimeoApiInteractionTokens() {
        return vimeoApiInteractionTokens;
    }

    public void setVimeoApiInteractionTokens(Object vimeoApiInteractionTokens) {
        this.vimeoApiInteractionTokens = vimeoApiInteractionTokens;
    }

    public long getLiked() {
        return liked;
    }

    public void setLiked(long liked) {
        this.liked = liked;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public Object getVimeoApiClientToken() {
        return vimeoApiClientToken;
    }

    public void setVimeoApiClientToken(Object vimeoApiClientToken) {
        this.vimeoApiClientToken = vimeoApiClientToken;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public long getWatchLater() {
        return watchLater;
    }

    public void setWatchLater(long watchLater) {
        this.watchLater = watchLater;
    }

    public long getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(long loggedIn) {
        this.loggedIn = loggedIn;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMod() {
        return mod;
    }

    public void setMod(long mod) {
        this.mod = mod;
    }

}
