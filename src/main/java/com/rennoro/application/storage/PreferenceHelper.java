/*
 * Persists login details, tokens, cached page content, a search filter and a few flags in one
 * private SharedPreferences file, through static get/set pairs that each take a Context. Every
 * setter opens the file, writes one key and commits synchronously, and every getter reads that key
 * back with a null or false default. The login entry is a JSON string stored whole by
 * setUserDetailModel and later parsed by the getters that pull single fields from it, so those
 * getters return null until it has been stored. The filter goes in as Gson JSON and comes back as
 * the raw string.
 */
package com.rennoro.application.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rennoro.application.model.Filter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceHelper {


    /**
     * Name of the preferences file shared by every method here; the key strings below are not
     * final, and changing any of them leaves values already saved under the old name unread.
     */
    private static String SHARED_PREFS_NAME = "suvidha_tech_prefs";
    private static String LOGIN_CREDENTIALS = "login_details";
    private static String SOCIAL = "social";
    private static String OAUTH2 = "o_authentication";
    private static final String HOMEPAGE = "homepage";

    private static String EXPIRY_TIME = "expires_in";
    private static String FIREBASE_TOKEN = "f_token";
    private static String ABOUT_US = "about_us";
    private static String DEEPLINK = "deeplink";
    private static String PROFILE_PIC = "profile_pic";
    /**
     * Instance fields set only by the instance setters; the static getters never read them and
     * parse the stored login JSON instead.
     */
    public String jsInfoId;
    public String userDetailId;

    /**
     * Returns the userDetailId string from the stored login JSON, or null when no login JSON is
     * saved, the key is absent, or the JSON does not parse (the exception is only printed).
     */
    public static String getUserDetailId(Context ctx) {

        String userDetailId = null;

        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        String userModel = sp.getString(LOGIN_CREDENTIALS, null);
        if (userModel != null) {

            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(userModel);
                if (jsonObj.has("userDetailId")) {
                    userDetailId = jsonObj.getString("userDetailId");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userDetailId;
    }

    public void setUserDetailId(String userDetailId){
        this.userDetailId = userDetailId;

    }

    /**
     * Same lookup as getUserDetailId but for jsInfoId; the outer catch turns a
     * NullPointerException, such as one from a null ctx, into a null result.
     */
    public static String getJsInfoId(Context ctx) {
        try {


            String jsInfoId = null;

            SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                    Context.MODE_PRIVATE);
            String userModel = sp.getString(LOGIN_CREDENTIALS, null);

            if (userModel != null) {

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(userModel);
                    if (jsonObj.has("jsInfoId")) {
                        jsInfoId = jsonObj.getString("jsInfoId");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsInfoId;
        }catch (NullPointerException e){
            return null;
        }

    }

    /**
     * Reads firstName from the login JSON, returning early with null when nothing is stored; a
     * missing key or malformed JSON also yields null.
     */
    public static String getProfileName(Context ctx) {
        String firstName = null;

        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        String userModel = sp.getString(LOGIN_CREDENTIALS, null);
        if (userModel == null) {
            return null;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(userModel);
            if (jsonObj.has("firstName")) {
                firstName = jsonObj.getString("firstName");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return firstName;
    }

    public void setJsInfoId(String jsInfoId){
        this.jsInfoId = jsInfoId;
    }

    /**
     * Returns the saved OAuth2 token, or null if none was stored or if ctx is null, since the
     * NullPointerException is caught.
     */
    public static String getoAuth2Key(Context ctx) {
         String oauth_token = null;
        try {
            SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                    Context.MODE_PRIVATE);
            oauth_token = sp.getString(OAUTH2, null);
        }catch (NullPointerException e){
            return oauth_token;
        }
        return oauth_token;
    }

    /**
     * Writes the token synchronously with commit, so a following getoAuth2Key call on this thread
     * sees it; storing a null token makes the getter return null afterwards.
     */
    public static void setoAuth2Key(Context ctx, String oauth_token) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(OAUTH2, oauth_token);
        editor.commit();
    }


    /**
     * Stores the whole login JSON that getUserDetailId, getJsInfoId and getProfileName parse; the
     * string is saved as given, without checking that it is valid JSON.
     */
    public static void setUserDetailModel(Context ctx, String json) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LOGIN_CREDENTIALS, json);
        editor.commit();

    }

    public static String getUserDetailModel(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(LOGIN_CREDENTIALS, null);
    }

    public static void setSocialMediaLoginType(Context ctx, String type) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SOCIAL, type);
        editor.commit();

    }

    public static String getSocialMediaLoginType(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(SOCIAL, null);
    }

    private static String APP_TOUR_ID = "app_tour";

    /**
     * Stores the app tour flag; getAppTourPreferences and getAppTourId both read this same key and
     * default to false.
     */
    public static void setAppTourPreferences(Context ctx, boolean bool) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(APP_TOUR_ID, bool);
        editor.commit();
    }

    public static boolean getAppTourPreferences(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(APP_TOUR_ID, false);
    }

    public static boolean getAppTourId(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(APP_TOUR_ID, false);
    }

    /**
     * Serializes the Filter with Gson and stores the JSON under the literal key filter, which
     * getFilter returns unparsed and clearFilter deletes.
     */
    public static void setFilter(Context ctx, Filter json) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String filter = new Gson().toJson(json);
        editor.putString("filter", filter);
        editor.commit();
    }

    public static String getFilter(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        String filter = sp.getString("filter", null);
        return filter;

    }

    public static void setProfilePicture(Context ctx, String url) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(PROFILE_PIC, url);
        editor.commit();
    }

    public static String getProfilePicture(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        String filter = sp.getString(PROFILE_PIC, null);
        return filter;

    }


    public static void clearFilter(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        sp.edit().remove("filter").commit();

    }

    /**
     * Stores the token expiry as a formatted local-time string, reading expiresIn as whole seconds
     * and adding them to now. A non-numeric value throws NumberFormatException before anything is
     * saved. For example, a call at 10:15:30 AM with 3600 saves the day name and date followed by
     * at 11:15:30 AM.
     */
    public static void setExpiryTime(Context ctx, String expiresIn) {
        String date = null;
        int time = Integer.parseInt(expiresIn);
        Date currentTime = new Date();
        // The pattern uses the default locale and a 12-hour clock with an AM/PM marker, so
        // anything parsing getExpiryTime must use this same pattern.
        SimpleDateFormat outputFormat = new SimpleDateFormat("E yyyy.MM.dd 'at' hh:mm:ss a");

        Date convertedCurrentDate = null;
        try {
            // The round trip through the pattern truncates now to whole seconds before the offset
            // is added.
            String actualData = outputFormat.format(currentTime);
            convertedCurrentDate = outputFormat.parse(actualData);
            Calendar c = Calendar.getInstance();
            c.setTime(convertedCurrentDate);
            c.add(Calendar.SECOND, time);
            Date currentDatePlusOne = c.getTime();
            date = outputFormat.format(currentDatePlusOne);

        } catch (ParseException e) {
            // If parsing fails, date stays null and null is written under EXPIRY_TIME.
            e.printStackTrace();
        }
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(EXPIRY_TIME, date);
        editor.commit();
    }

    public static String getExpiryTime(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(EXPIRY_TIME, null);

    }

    /**
     * Saves a homepage string as a fallback copy; a NullPointerException, such as one from a null
     * ctx, is swallowed and nothing is stored.
     */
    public static void setHomePageBackup(Context ctx, String homepage) {

        try {

            SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.putString(HOMEPAGE, homepage);
            editor.commit();
        }catch (NullPointerException e){

        }
    }

    /**
     * Returns the saved homepage copy, or null if none exists or ctx is null.
     */
    public static String getHomePageBackUp(Context ctx) {

        try {
            SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                    Context.MODE_PRIVATE);
            return sp.getString(HOMEPAGE, null);
        }catch (NullPointerException e){

            return null;
        }

    }

    /**
     * Firebase token is stored as given; getFirebaseToken returns null until it is set.
     */
    public static void setFirebaseToken(Context ctx, String s) {

        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(FIREBASE_TOKEN, s);
        editor.commit();

    }

    public static String getFirebaseToken(Context ctx) {

        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(FIREBASE_TOKEN, null);

    }

    /**
     * About-us content is stored as an opaque string and returned unchanged by getAboutUs.
     */
    public static void setAboutUs(Context ctx, String json) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(ABOUT_US, json);
        editor.commit();

    }

    public static String getAboutUs(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(ABOUT_US, null);

    }

    /**
     * Stores the launch-once flag under the DEEPLINK key, which getDontLaunchTwice reads back with
     * a default of false.
     */
    public static void setDontLaunchTwice(Context ctx, boolean b) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putBoolean(DEEPLINK, b);
        editor.commit();

    }

    public static boolean getDontLaunchTwice(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(DEEPLINK, false);

    }


}
