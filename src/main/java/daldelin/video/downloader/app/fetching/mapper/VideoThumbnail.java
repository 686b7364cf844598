/*
 * Read-only Jackson target for one thumbnail entry, exposing its url and id; any other JSON keys
 * are ignored.
 */
package daldelin.video.downloader.app.fetching.mapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoThumbnail {
    private String url;
    private String id;

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
