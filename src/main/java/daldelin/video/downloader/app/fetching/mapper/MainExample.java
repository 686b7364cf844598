/*
 * Jackson wrapper for a JSON object whose single key All_Video_Data holds one VideoInfo. The
 * annotated setter binds that key when reading, and the key is left out when writing if its value
 * is null.
 */
package daldelin.video.downloader.app.fetching.mapper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
        "All_Video_Data"
})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MainExample {

    @JsonProperty("All_Video_Data")
    private VideoInfo allVideoData;

    public VideoInfo getAllVideoData() {
        return allVideoData;
    }

    @JsonProperty("All_Video_Data")
    public void setAllVideoData(VideoInfo allVideoData) {
        this.allVideoData = allVideoData;
    }

}
