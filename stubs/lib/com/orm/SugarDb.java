// Stand-in for Sugar ORM (com.github.satyan:sugar), written for this project.
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app's Sugar database file "sugar.db" (in the app's databases folder). All instances
 * share one open connection, so helpers created on the fly don't leak connections or lock out
 * each other; it is reopened after close or when the file path changes.
 */
public class SugarDb {

    public static final String DATABASE_NAME = "sugar.db";

    private static SQLiteDatabase shared;
    private static String sharedPath;

    private final Context context;

    public SugarDb(Context context) {
        this.context = context;
    }

    public SQLiteDatabase getDB() {
        synchronized (SugarDb.class) {
            String path = context.getDatabasePath(DATABASE_NAME).getPath();
            if (shared == null || !shared.isOpen() || !path.equals(sharedPath)) {
                closeDB();
                shared = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
                sharedPath = path;
            }
            return shared;
        }
    }

    static synchronized void closeDB() {
        if (shared != null && shared.isOpen()) {
            shared.close();
        }
        shared = null;
        sharedPath = null;
    }
}
