// Stand-in for Sugar ORM (com.github.satyan:sugar), written for this project.
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Process-wide Sugar state: the database every SugarRecord operation runs on. */
public class SugarContext {

    private static SugarContext instance;

    private final SugarDb sugarDb;

    private SugarContext(Context context) {
        sugarDb = new SugarDb(context);
    }

    public static synchronized void init(Context context) {
        instance = new SugarContext(context);
    }

    /** Closes the database; SugarRecord calls fail until init is called again. */
    public static synchronized void terminate() {
        if (instance != null) {
            SugarDb.closeDB();
            instance = null;
        }
    }

    static synchronized SQLiteDatabase getDB() {
        if (instance == null) {
            throw new IllegalStateException("SugarContext.init(context) has not been called");
        }
        return instance.sugarDb.getDB();
    }
}
