/*
 * Read-only holder for one video's metadata as parsed by Jackson; unknown JSON keys are skipped,
 * so extra fields in the input do not fail the parse.
 */
package daldelin.video.downloader.app.fetching.mapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoInfo {
    private String title;
    private List<VideoFormat> formats;
    private String thumbnail;
    /**
     * These two keys are snake_case in the JSON and are mapped onto camelCase fields.
     */
    @JsonProperty("manifest_url")
    private String manifestUrl;
    /**
     * A missing duration stays 0.
     */
    private int duration;
    @JsonProperty("http_headers")
    private Map<String, String> httpHeaders;

    public String getTitle() {
        return title;
    }

    public List<VideoFormat> getFormats() {
        return formats;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getManifestUrl() {
        return manifestUrl;
    }

    public int getDuration() {
        return duration;
    }

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }
}
