// Stand-in for Sugar ORM (com.github.satyan:sugar), written for this project.
package com.orm;

import android.app.Application;

/** Application base class that opens the Sugar database on create and closes it on terminate. */
public class SugarApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SugarContext.terminate();
    }
}
