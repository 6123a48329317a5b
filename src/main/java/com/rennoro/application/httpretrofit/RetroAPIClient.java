package com.rennoro.application.httpretrofit;

import com.rennoro.application.utils.ApplicationInitializer;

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
                    .build();
        }
        return retrofit;
    }
}
