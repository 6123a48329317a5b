// Stand-in for Sugar ORM (com.github.satyan:sugar), written for this project.
package com.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates and drops Sugar tables. Entity classes are not scanned for: a class becomes known the
 * first time it is saved or queried, and its table is also created then.
 */
public class SchemaGenerator {

    public SchemaGenerator(Context context) {
    }

    /** Creates (or adds missing columns to) the table of every entity class used so far. */
    public void createDatabase(SQLiteDatabase db) {
        for (Class<?> type : SugarRecord.KNOWN) {
            SugarRecord.ensureTable(db, type, true);
        }
    }

    /** Drops every table in the database except SQLite's and Android's own. */
    public void deleteTables(SQLiteDatabase db) {
        List<String> tables = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
        }
        SugarRecord.forgetTables(db);
    }
}
