/*
 * Empty Jackson target for subtitle entries: every key is ignored, so parsing yields blank
 * objects.
 */
package daldelin.video.downloader.app.fetching.mapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoSubtitle {
}
