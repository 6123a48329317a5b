// Stand-in for Sugar ORM (com.github.satyan:sugar), written for this project.
package com.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base class of stored entities; its static methods also store plain objects.
 *
 * Naming: table = class simple name, column = field name, both CamelCase -> UPPER_SNAKE
 * (DBEmpDet -> DB_EMP_DET, keySkills -> KEY_SKILLS); SQLite matches them case-insensitively, so
 * where-clauses may say key_skills. The row id is the column ID (INTEGER PRIMARY KEY).
 * Stored: non-static, non-transient fields of the class and its superclasses below SugarRecord
 * whose type is String, a primitive or its box, Date (epoch ms) or Object (kept as text). Other
 * types are skipped. Reading needs a no-arg constructor.
 */
public class SugarRecord {

    /** Entity classes seen so far (saved, queried or deleted); createDatabase recreates these. */
    static final Set<Class<?>> KNOWN = ConcurrentHashMap.newKeySet();

    private static final Map<SQLiteDatabase, Set<String>> READY = new WeakHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Inserts the object, or replaces its row when it is a SugarRecord with an id. Null is ignored. */
    public static long save(Object object) {
        if (object == null) {
            return -1;
        }
        SQLiteDatabase db = SugarContext.getDB();
        String table = ensureTable(db, object.getClass(), false);
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(object.getClass())) {
                put(values, toSQLName(f.getName()), f.get(object));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        SugarRecord record = object instanceof SugarRecord ? (SugarRecord) object : null;
        if (record != null && record.id != null) {
            values.put("ID", record.id);
        }
        long rowId = db.insertWithOnConflict(table, "ID", values, SQLiteDatabase.CONFLICT_REPLACE);
        if (record != null && rowId != -1) {
            record.id = rowId;
        }
        return rowId;
    }

    /** Saves all objects in one transaction. A null collection saves nothing. */
    public static <T> void saveInTx(Collection<T> objects) {
        if (objects == null) {
            return;
        }
        SQLiteDatabase db = SugarContext.getDB();
        db.beginTransaction();
        try {
            for (T object : objects) {
                save(object);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** All rows of the class's table, in id order. */
    public static <T> List<T> listAll(Class<T> type) {
        return find(type, null);
    }

    /** Rows matching whereClause (SQL with ? placeholders bound to whereArgs), in id order. */
    public static <T> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
        SQLiteDatabase db = SugarContext.getDB();
        String table = ensureTable(db, type, false);
        List<T> result = new ArrayList<>();
        try (Cursor c = db.query(table, null, whereClause, whereArgs, null, null, "ID")) {
            while (c.moveToNext()) {
                result.add(inflate(type, c));
            }
        }
        return result;
    }

    /** Deletes every row of the class's table and returns how many were deleted. */
    public static <T> int deleteAll(Class<T> type) {
        SQLiteDatabase db = SugarContext.getDB();
        return db.delete(ensureTable(db, type, false), "1", null);
    }

    /** CamelCase -> UPPER_SNAKE: an underscore goes before an upper-case letter that ends a lower-case run or starts a word. */
    static String toSQLName(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) {
                char prev = name.charAt(i - 1);
                boolean nextLower = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
                if (Character.isLowerCase(prev) || Character.isDigit(prev)
                        || (Character.isUpperCase(prev) && nextLower)) {
                    sb.append('_');
                }
            }
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString();
    }

    /**
     * Returns the table name, creating the table and any missing columns on first use per open
     * database (or always when force is set). The DDL runs inside a transaction taken before the
     * lock, so a thread in saveInTx and one creating a table cannot block each other.
     */
    static String ensureTable(SQLiteDatabase db, Class<?> type, boolean force) {
        String table = toSQLName(type.getSimpleName());
        KNOWN.add(type);
        synchronized (READY) {
            Set<String> ready = READY.get(db);
            if (!force && ready != null && ready.contains(table)) {
                return table;
            }
        }
        db.beginTransaction();
        try {
            synchronized (READY) {
                Set<String> ready = READY.get(db);
                if (ready == null) {
                    ready = new HashSet<>();
                    READY.put(db, ready);
                }
                if (force || !ready.contains(table)) {
                    createTable(db, type, table);
                    ready.add(table);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return table;
    }

    /** Called after tables were dropped, so the next use creates them again. */
    static void forgetTables(SQLiteDatabase db) {
        synchronized (READY) {
            READY.remove(db);
        }
    }

    private static void createTable(SQLiteDatabase db, Class<?> type, String table) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (ID INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> columns = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                columns.add(c.getString(1).toUpperCase(Locale.ROOT));
            }
        }
        for (Field f : fields(type)) {
            String column = toSQLName(f.getName());
            if (columns.add(column)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + sqlType(f.getType()));
            }
        }
    }

    /** Stored fields of type and its superclasses up to SugarRecord / Object. */
    private static List<Field> fields(Class<?> type) {
        List<Field> cached = FIELDS.get(type);
        if (cached != null) {
            return cached;
        }
        List<Field> list = new ArrayList<>();
        Set<String> columns = new HashSet<>();
        columns.add("ID");
        for (Class<?> c = type; c != null && c != SugarRecord.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.getName().contains("$") || sqlType(f.getType()) == null
                        || !columns.add(toSQLName(f.getName()))) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        list = Collections.unmodifiableList(list);
        FIELDS.put(type, list);
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == Object.class) {
            return "TEXT";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        if (t == boolean.class || t == int.class || t == long.class || t == short.class || t == byte.class
                || t == Boolean.class || t == Integer.class || t == Long.class || t == Short.class
                || t == Byte.class || t == Date.class) {
            return "INTEGER";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof Boolean) {
            values.put(column, (Boolean) v ? 1 : 0);
        } else if (v instanceof Date) {
            values.put(column, ((Date) v).getTime());
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number && !(v instanceof java.math.BigDecimal)) {
            values.put(column, ((Number) v).longValue());
        } else {
            values.put(column, v.toString());
        }
    }

    private static <T> T inflate(Class<T> type, Cursor c) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Field f : fields(type)) {
                int i = c.getColumnIndex(toSQLName(f.getName()));
                if (i < 0) {
                    continue;
                }
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(object, null);
                    }
                } else if (t == String.class || t == Object.class) {
                    f.set(object, c.getString(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(object, c.getLong(i) != 0);
                } else if (t == int.class || t == Integer.class) {
                    f.set(object, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(object, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(object, c.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(object, (byte) c.getInt(i));
                } else if (t == float.class || t == Float.class) {
                    f.set(object, c.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(object, c.getDouble(i));
                } else if (t == Date.class) {
                    f.set(object, new Date(c.getLong(i)));
                }
            }
            if (object instanceof SugarRecord) {
                ((SugarRecord) object).id = c.getLong(c.getColumnIndex("ID"));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot read " + type.getName() + " from the database", e);
        }
    }
}
