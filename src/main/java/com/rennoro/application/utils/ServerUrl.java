/*
 * Keeps the server base URL in a static field and in the allSharedPreference file under
 * prefServerUrl. Setting it updates both and passes it to Constants.useServerUrl; reading prefers
 * the field and falls back to the preference.
 */
package com.rennoro.application.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ServerUrl {

    private static final String TAG = "ServerUrl";
    public static String serverBaseUrl;

    /*---------Get server base url, falling back to the stored preference---------*/

    public static String getServerBaseUrl(Context context) {
        // The stored preference is never copied back into the field, so after a restart each call
        // rereads the preference until a set.
        if (serverBaseUrl != null) {
            return serverBaseUrl;
        }
        SharedPreferences settings = context.getSharedPreferences("allSharedPreference", Context.MODE_PRIVATE);
        String url = settings.getString("prefServerUrl", null);
        if (url == null) {
            Log.i(TAG, "Null url");
        }
        // Null when no URL was ever set; this is only logged, not replaced.
        return url;
    }

    @SuppressLint("CommitPrefEdits")
    public static void setServerBaseUrl(Context context, String url) {
        serverBaseUrl = url;
        Constants.useServerUrl(url);
        SharedPreferences sharedPref = context.getSharedPreferences(
                "allSharedPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("prefServerUrl", url);
        // commit writes synchronously, so the value is on disk before this method returns.
        editor.commit();
    }
}
