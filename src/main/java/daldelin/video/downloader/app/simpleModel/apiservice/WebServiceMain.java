/*
 * Asks the backend's video endpoint about a page URL through one lazily created singleton and
 * delivers the Jackson-parsed MainExample to a ResponseChecker. The first getInstance call
 * constructs it. initretrofit then builds an OkHttp client with 60-second timeouts, a Retrofit
 * instance on that client with the Jackson converter and main-thread callbacks, and the api proxy.
 * getmymainmodel enqueues one call per request: a successful body goes to onSuccess, codes 400 and
 * 504 only show a toast, and other codes and transport errors reach onFail.
 */
package daldelin.video.downloader.app.simpleModel.apiservice;

import daldelin.video.downloader.app.fetching.mapper.MainExample;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class WebServiceMain {
    api webservices;
    Retrofit retrofit;
    Gson gson;
    private static WebServiceMain callingwebservices = null;
    /**
     * Read once per instance from the backend.url system property, falling back to the default;
     * since the singleton is built once, later changes to the property have no effect.
     */
    String baseUrl = System.getProperty("backend.url", "https://cdn.downloader-backend.example/");
    String msg;
    private static String Tag = "debugging";
    Context context;
    private WebServiceMain(){
        initretrofit();
    }

    public static WebServiceMain getInstance(){

        if (callingwebservices==null)
        {
            callingwebservices = new WebServiceMain();
        }
        return callingwebservices;
    }


    public void initretrofit()
    {
        // A server that takes longer than 60 seconds to connect or to send data ends in onFailure
        // rather than onResponse.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS);
        // create an instance of gson
        gson = new Gson();
        //create an instance of retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                // Callbacks show toasts, so they run on the main thread on every host.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(okHttpClient.build())
                .build();
         webservices = retrofit.create(api.class);

    }


    public void getmymainmodel(Context context, String url, ResponseChecker responseChecker)
    {

        // The url argument is sent URL-encoded as the url query parameter of baseUrl plus "video".
        webservices.getmyapi(url).enqueue(new Callback<MainExample>() {
            @Override
            public void onResponse(Call<MainExample> call, Response<MainExample> response) {

                if (response.isSuccessful())
                {
                    responseChecker.onSuccess(response.body());

                }else
                {
                    int statusCode  = response.code();
                    switch (statusCode) {
                        case 400:
                            Toast.makeText(context,"page_end",Toast.LENGTH_LONG).show();
                            break;
                        case 504:
                            Toast.makeText(context,"Server_network_Problem",Toast.LENGTH_LONG).show();
                            break;
                        default:
                            responseChecker.onFail(statusCode + " " + response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<MainExample> call, Throwable t) {
                // Transport errors such as timeouts are logged under "tagfailure" and passed to
                // ResponseChecker's onFail.
                Log.i("tagfailure",""+t);
                responseChecker.onFail(t);
            }
        });
    }

}
