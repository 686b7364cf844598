/*
 * Retrofit endpoints both services call: getmyapi sends a page URL as a query to "video", and
 * getmyvimeo places an id in the path before "/config".
 */
package daldelin.video.downloader.app.simpleModel.apiservice;

import daldelin.video.downloader.app.fetching.mapper.MainExample;
import daldelin.video.downloader.app.simpleModel.VimeoModel.MainVimeoModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface api {


    @GET("video")
    Call<MainExample> getmyapi(@Query("url") String url);

    @GET("{Id}/config")
    Call<MainVimeoModel> getmyvimeo(@Path("Id") String Id);


}
