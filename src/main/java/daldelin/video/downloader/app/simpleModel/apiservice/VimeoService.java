/*
 * Fetches a Vimeo player config by video id through one lazily created singleton. getInstance
 * builds the instance on its first call, and the constructor's initretrofit wires the Gson
 * converter, the base URL and the main-thread callback executor before creating the api proxy.
 * getmyvimeimodel enqueues the request and passes a parsed body to the ResponseChecker; an
 * unsuccessful response ends either in a toast or in onFail.
 */
package daldelin.video.downloader.app.simpleModel.apiservice;

import daldelin.video.downloader.app.simpleModel.VimeoModel.MainVimeoModel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VimeoService {
    api webservices;
    Retrofit retrofit;
    Gson gson;
    private static VimeoService callingwebservices = null;
    /**
     * Field initializers run before the constructor body, so this is already set when initretrofit
     * reads it; Retrofit rejects a base URL that does not end in '/'.
     */
    String baseUrl = System.getProperty("vimeo.url", "https://player.vimeo.com/video/");
    String msg;
    private static String Tag = "debugging";
    Context context;




    private VimeoService(){
        initretrofit();
    }

    public static VimeoService getInstance(){

        if (callingwebservices==null)
        {
            callingwebservices = new VimeoService();
        }
        return callingwebservices;
    }


    public void initretrofit()
    {
        // create an instance of gson
        gson = new Gson();
        //create an instance of retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                // Callbacks show toasts, so they run on the main thread on every host.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
         webservices = retrofit.create(api.class);

    }


    public void getmyvimeimodel(Context context, String id, ResponseChecker responseChecker)
    {


        webservices.getmyvimeo(id).enqueue(new Callback<MainVimeoModel>() {
            @Override
            public void onResponse(Call<MainVimeoModel> call, Response<MainVimeoModel> response) {

                if (response.isSuccessful())
                {
                    responseChecker.onSuccess(response.body());
                }else
                {
                    // 400 and 504 show a message here; any other code goes to responseChecker's
                    // onFail.
                    int statusCode  = response.code();
                    switch (statusCode) {
                        case 400:
                            Toast.makeText(context,"page_end",Toast.LENGTH_LONG).show();
                            break;
                        case 504:
                            Toast.makeText(context,"Server_network_Problem",Toast.LENGTH_LONG).show();
                            break;
                        default:
                            // onFail gets a String here, e.g. code 404 with message "Not Found"
                            // gives "404 Not Found".
                            responseChecker.onFail(statusCode + " " + response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<MainVimeoModel> call, Throwable t) {
                // Here onFail gets the Throwable itself, so an onFail implementation must handle
                // both a String and a Throwable.
                responseChecker.onFail(t);
            }
        });
    }

}
