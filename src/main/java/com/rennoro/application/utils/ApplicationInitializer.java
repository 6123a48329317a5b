package com.rennoro.application.utils;

import android.content.Context;

import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.InitHttpDispatcher;
import com.rennoro.application.support.helper.AppController;

/**
 * The application class. On top of the Kotlin half's AppController it keeps a static context for
 * the Java services and configures the Java HTTP layer, which refuses any request before that.
 */
public class ApplicationInitializer extends AppController {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * The server URL setting (ServerUrl, default Constants.SERVER_URL) without a trailing '/', as
     * the Java paths all start with one.
     */
    public static String getServerUrl() {
        String url = ServerUrl.serverBaseUrl;
        if (url == null && context != null) {
            url = ServerUrl.getServerBaseUrl(context);
        }
        if (url == null) {
            url = Constants.SERVER_URL;
        }
        return url.replaceAll("/+$", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Constants.useServerUrl(getServerUrl());
        // The setting can change while the app runs (runs and tests point it at the stand-in
        // server), so both URLs are read again on every request.
        HttpDispatcherImpl.getInstance().setInitHttpDispatcher(
                new InitHttpDispatcher(this, getServerUrl(), getServerUrl() + Constants.OAUTHENTICATION_URL) {
                    @Override
                    public String getBaseUrl() {
                        return getServerUrl();
                    }

                    @Override
                    public String getTokenUrl() {
                        return getServerUrl() + Constants.OAUTHENTICATION_URL;
                    }
                });
    }
}
