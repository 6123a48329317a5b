package com.rennoro.application.httpretrofit;

import android.os.Handler;
import android.os.Looper;

import com.rennoro.application.utils.ApplicationInitializer;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the multipart uploads (RetroConstants). Its base is the host root of the server URL
 * setting with a trailing '/', since RetroConstants' paths start with "rest/". A new client is
 * built when the setting has changed.
 */
public class RetroAPIClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        String baseUrl = ApplicationInitializer.getServerUrl() + "/";
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies on the main thread, as the callers touch their views.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
