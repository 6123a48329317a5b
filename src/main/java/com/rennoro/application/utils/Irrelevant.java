/*
 * Records when two dismissible prompts were closed and reports whether two days have passed since
 * then. Each prompt keeps a timestamp under the launch_date key in its own private preferences
 * file, jobsforyou or jobalert. The set methods store the current time. The get methods compare
 * the stored time with now; when nothing is stored yet, they save the current time and return
 * their static flag unchanged, which is false until a check has set it. The flags are static, so
 * their results are shared across the process.
 */
package com.rennoro.application.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Irrelevant {
    public static String JOBS_FOR_YOU= "jobsforyou";
    public static String JOB_ALERT="jobalert";
    /**
     * Delay in days: 2 days is 2 * 86,400,000 = 172,800,000 ms, which stays within int range.
     */
    private static final int DAYS_UNTIL_PROMPT = 2;//Min number of days
    public static String LAUNCH_DATE="launch_date" ;
    /**
     * Last result of each get method, returned as is on the call that first stores a time.
     */
    static boolean JYF_Flag;
    static boolean JAlert_Flag;

    public static void setJFY_Close(Context mContext) {
        Long date;
        SharedPreferences.Editor editor = mContext.getSharedPreferences(JOBS_FOR_YOU, Context.MODE_PRIVATE).edit();
        //Remember when it was closed
        date = System.currentTimeMillis();
        editor.putLong(LAUNCH_DATE, date);
        editor.commit();
    }
    public static boolean getJFY_Close(Context mContext) {


        //True once the prompt delay has passed since the stored time
        try {
            SharedPreferences prefs = mContext.getSharedPreferences(JOBS_FOR_YOU, Context.MODE_PRIVATE);
            Long date = prefs.getLong(LAUNCH_DATE, 0);
            if (date != 0) {

                // Example: if the prompt was closed at time T, this is true from T + 172,800,000
                // ms onward.
                if (System.currentTimeMillis() >= date + (DAYS_UNTIL_PROMPT * (1000 * 60 * 60 * 24))) {
                    JYF_Flag = true;
                } else {
                    JYF_Flag = false;
                }
            } else if (date == 0) {

                // No time is stored yet, so store now; the delay is then counted from this first
                // check.
                SharedPreferences.Editor editor = prefs.edit();
                date = System.currentTimeMillis();
                editor.putLong(LAUNCH_DATE, date);
                editor.commit();
            }
        }catch (NullPointerException e){
            JYF_Flag = false;
        }
        return JYF_Flag;
    }

    public static void setAlertClose(Context mContext) {
        Long date;
        SharedPreferences.Editor editor = mContext.getSharedPreferences(JOB_ALERT, Context.MODE_PRIVATE).edit();
        //Remember when it was closed
        date = System.currentTimeMillis();
        editor.putLong(LAUNCH_DATE, date);
        editor.commit();
    }
    public static boolean getAlertClose(Context mContext) {


        //True once the prompt delay has passed since the stored time
        try {
            SharedPreferences prefs = mContext.getSharedPreferences(JOB_ALERT, Context.MODE_PRIVATE);
            Long date = prefs.getLong(LAUNCH_DATE, 0);
            if (date != 0) {

                if (System.currentTimeMillis() >= date + (DAYS_UNTIL_PROMPT * (1000 * 60 * 60 * 24))) {
                    JAlert_Flag = true;
                } else {
                    JAlert_Flag = false;
                }
            } else if (date == 0) {

                // Same first-check seeding as for the jobsforyou prompt.
                SharedPreferences.Editor editor = prefs.edit();
                date = System.currentTimeMillis();
                editor.putLong(LAUNCH_DATE, date);
                editor.commit();
            }
        }catch (NullPointerException e){
            JAlert_Flag = false;
        }
        return JAlert_Flag;
    }

}
