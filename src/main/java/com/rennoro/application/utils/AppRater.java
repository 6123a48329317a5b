/*
 * Counts app launches in a separate preferences file and shows a rating dialog fragment once there
 * have been at least three launches and three days have passed since the first launch.
 * app_launched is meant to run on each start and returns at once when DONT_SHOW_AGAIN is true. The
 * counter and first-launch time are committed after any dialog is shown.
 */
package com.rennoro.application.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.rennoro.application.fragments.AppRateDialog;

public class AppRater {

    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches
    public static String APP_RATER = "apprater";
    public static String DONT_SHOW_AGAIN = "dontshowagain";
    private static final String APP_TITLE = "Jobejee";
    static AppRateDialog appRateDialog;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(APP_RATER, Context.MODE_PRIVATE);
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0L);
        // Zero means no first-launch time has been saved yet, so the current time is recorded
        // once.
        if (date_firstLaunch == 0L) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Three days is 259,200,000 ms, and the trailing 1000L keeps the product in long
            // arithmetic. The dialog reappears on each later qualifying launch while
            // DONT_SHOW_AGAIN stays false.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L)) {
                showRateDialog(mContext, editor);
            }
        }



        editor.commit();
    }

    public static void showRateDialog(Context context,  final SharedPreferences.Editor editor) {
        // The context must be a FragmentActivity or these casts throw; any earlier fragment tagged
        // rate is removed before the new one is shown.
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("rate");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        appRateDialog = AppRateDialog.createInstance(1);
        appRateDialog.show(ft, "rate");
    }


}
