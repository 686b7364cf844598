/*
 * Holds one media format entry bound by Jackson from JSON, plus display fields such as title,
 * thumbnail, duration and a selection flag. Instances move between Android components as a
 * Parcelable. Jackson creates an instance through the no-argument constructor and fills it through
 * setters, using the snake_case names given in the annotations. Parceling goes through
 * writeToParcel and the Parcel constructor, which must handle the same fields in the same order.
 * CREATOR is what Android calls to rebuild instances.
 */
package daldelin.video.downloader.app.fetching.mapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so extra keys in the source
 * JSON do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoFormat implements Parcelable {
    // from json
    private String format;
    @JsonProperty("format_id")
    private String formatId;
    @JsonProperty("format_note")
    private String formatNote;
    private String ext;
    private int preference;
    private String vcodec;
    private String acodec;
    private int width;
    private int height;
    private long filesize;
    private int fps;
    private String url;
    /**
     * Kept in memory only: this map is not written to the Parcel, so a copy rebuilt from a Parcel
     * has it null.
     */
    @JsonProperty("http_headers")
    private Map<String, String> httpHeaders;
    @JsonProperty("manifest_url")
    private String manifestUrl;
    private int asr;
    private int tbr;
    private int abr;
    /**
     * Not parceled, so it is null in a copy rebuilt from a Parcel.
     */
    private String filesize_in_mb;

    private String title;
    private String thumnail;
    private int duration;
    private String webpageUrlBasename;
    private String mainsize;
    /**
     * Not parceled either; a rebuilt copy has it null.
     */
    private Map<String, String> httpHeadersMain;

    /**
     * Package-private selection flag, parceled as a single byte.
     */
    boolean is_check;

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them. Adding,
     * removing or reordering a field on only one side shifts every later read and garbles the
     * object.
     */
    protected VideoFormat(Parcel in) {
        title = in.readString();
        thumnail = in.readString();
        duration = in.readInt();
        webpageUrlBasename = in.readString();
        mainsize = in.readString();
        // The flag was written as byte 1 or 0, so any non-zero byte reads back as true.
        is_check = in.readByte() != 0;
        asr = in.readInt();
        tbr = in.readInt();
        abr = in.readInt();  // Read `abr` as int
        format = in.readString();
        formatId = in.readString();
        formatNote = in.readString();
        ext = in.readString();
        preference = in.readInt();
        vcodec = in.readString();
        acodec = in.readString();
        width = in.readInt();
        height = in.readInt();
        filesize = in.readLong();
        fps = in.readInt();
        url = in.readString();
        manifestUrl = in.readString();
    }

    /**
     * Jackson needs this no-argument constructor to create an instance before it calls the
     * setters.
     */
    public VideoFormat() {

    }

    /**
     * Android looks up this public static CREATOR field to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<VideoFormat> CREATOR = new Creator<VideoFormat>() {
        @Override
        public VideoFormat createFromParcel(Parcel in) {
            return new VideoFormat(in);
        }

        @Override
        public VideoFormat[] newArray(int size) {
            return new VideoFormat[size];
        }
    };


    public void setFormat(String format) {
        this.format = format;
    }

    public void setFormatId(String formatId) {
        this.formatId = formatId;
    }

    public void setFormatNote(String formatNote) {
        this.formatNote = formatNote;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setPreference(int preference) {
        this.preference = preference;
    }

    public void setVcodec(String vcodec) {
        this.vcodec = vcodec;
    }

    public void setAcodec(String acodec) {
        this.acodec = acodec;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setManifestUrl(String manifestUrl) {
        this.manifestUrl = manifestUrl;
    }

    public void setHttpHeaders(Map<String, String> httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumnail() {
        return thumnail;
    }

    public void setThumnail(String thumnail) {
        this.thumnail = thumnail;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getWebpageUrlBasename() {
        return webpageUrlBasename;
    }

    public void setWebpageUrlBasename(String webpageUrlBasename) {
        this.webpageUrlBasename = webpageUrlBasename;
    }

    public String getMainsize() {
        return mainsize;
    }

    public void setMainsize(String mainsize) {
        this.mainsize = mainsize;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }


    public int getAsr() {
        return asr;
    }

    public int getTbr() {
        return tbr;
    }

    public int getAbr() { return abr; }

    public String getFormat() { return format; }

    public int getFps() { return fps; }

    public Map<String, String> getHttpHeaders() {
        return this.httpHeaders;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public String getVcodec() {
        return this.vcodec;
    }

    public String getAcodec() {
        return this.acodec;
    }

    public String getUrl() {
        return this.url;
    }

    public long getFilesize() {
        return this.filesize;
    }

    public String getFormatNote() {
        return this.formatNote;
    }

    public String getFormatId() {
        return this.formatId;
    }

    public String getExt() {
        return this.ext;
    }

    public int getPreference() {
        return this.preference;
    }

    public String getManifestUrl() {
        return this.manifestUrl;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parceled fields in the fixed order the Parcel constructor reads them back. Keep
     * both lists in step whenever a field changes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(thumnail);
        dest.writeInt(duration);
        dest.writeString(webpageUrlBasename);
        dest.writeString(mainsize);
        // The flag is stored as byte 1 for true and 0 for false.
        dest.writeByte((byte) (is_check ? 1 : 0));
        dest.writeInt(asr);
        dest.writeInt(tbr);
        dest.writeInt(abr);
        dest.writeString(format);
        dest.writeString(formatId);
        dest.writeString(formatNote);
        dest.writeString(ext);
        dest.writeInt(preference);
        dest.writeString(vcodec);
        dest.writeString(acodec);
        dest.writeInt(width);
        dest.writeInt(height);
        // filesize is the only long field, so it pairs with readLong at the same position on the
        // read side.
        dest.writeLong(filesize);
        dest.writeInt(fps);
        dest.writeString(url);
        dest.writeString(manifestUrl);
    }

    public Map<String, String> getHttpHeadersMain() {
        return httpHeadersMain;
    }


    public void setHttpHeadersMain(Map<String, String> httpHeadersMain) {
        this.httpHeadersMain = httpHeadersMain;
    }


    public String getFilesize_in_mb() {
        return filesize_in_mb;
    }

    public void setFilesize_in_mb(String filesize_in_mb) {
        this.filesize_in_mb = filesize_in_mb;
    }

}
