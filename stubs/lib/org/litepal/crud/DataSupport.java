// Stand-in for the LitePal ORM's DataSupport: maps model fields to SQLite columns by reflection
// (table = lower-case class name, id primary key, many-to-one field -> <class>_id, lists not stored).
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps model objects to rows of one SQLite file by reflection: db() opens the shared helper and,
 * on each class's first use, creates its table and adds any missing columns; columns() lists the
 * stored fields; values() and query() convert between fields and rows. Unlike LitePal, which takes
 * its database name, version and mapped classes from litepal.xml, this stub never reads such a
 * file and always opens litepal_data.db at version 1.
 */
public class DataSupport {
    private static SQLiteOpenHelper helper;
    /** The context the database was opened with: an app created anew (a new storage) opens it again. */
    private static Context openedWith;
    private static final Set<Class<?>> ready = new HashSet<>();

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> T find(Class<T> cls, long id) {
        List<T> rows = query(cls, new String[]{"id=?", String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Inserts, or updates the row when this object already has an id; the new row id is written back. */
    public boolean save() {
        SQLiteDatabase db = db(getClass());
        ContentValues values = values(this, false);
        long id = idOf(this);
        if (id > 0 && db.update(table(getClass()), values, "id=?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        if (id > 0) {
            values.put("id", id);
        }
        long rowId = db.insert(table(getClass()), null, values);
        if (rowId == -1) {
            return false;
        }
        setField(this, "id", rowId);
        return true;
    }

    /** Writes only the fields that are not at their default value. */
    public int update(long id) {
        ContentValues values = values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db(getClass()).update(table(getClass()), values, "id=?", new String[]{String.valueOf(id)});
    }

    public int delete() {
        return db(getClass()).delete(table(getClass()), "id=?", new String[]{String.valueOf(idOf(this))});
    }

    static <T> List<T> query(Class<T> cls, String[] conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        List<T> result = new ArrayList<>();
        Map<String, Field> columns = columns(cls);
        try (Cursor c = db(cls).query(table(cls), null, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                T obj = cls.getDeclaredConstructor().newInstance();
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    Field f = e.getValue();
                    int i = c.getColumnIndex(e.getKey());
                    if (i < 0 || c.isNull(i) || isModel(f.getType())) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    Object v;
                    if (t == String.class) v = c.getString(i);
                    else if (t == long.class || t == Long.class) v = c.getLong(i);
                    else if (t == int.class || t == Integer.class) v = c.getInt(i);
                    else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
                    else if (t == double.class || t == Double.class) v = c.getDouble(i);
                    else v = c.getFloat(i);
                    f.set(obj, v);
                }
                result.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    private static boolean isModel(Class<?> t) {
        return DataSupport.class.isAssignableFrom(t);
    }

    private static boolean isStored(Class<?> t) {
        return t.isPrimitive() && t != char.class || t == String.class || Number.class.isAssignableFrom(t)
                || t == Boolean.class || isModel(t);
    }

    /** Column name to field, for the stored fields of the class and its superclasses below DataSupport. */
    private static Map<String, Field> columns(Class<?> cls) {
        Map<String, Field> map = new LinkedHashMap<>();
        for (Class<?> c = cls; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || !isStored(f.getType())) {
                    continue;
                }
                String name = isModel(f.getType()) ? table(f.getType()) + "_id" : f.getName().toLowerCase();
                if (!map.containsKey(name)) {
                    f.setAccessible(true);
                    map.put(name, f);
                }
            }
        }
        return map;
    }

    private static ContentValues values(Object obj, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns(obj.getClass()).entrySet()) {
                if (e.getKey().equals("id")) {
                    continue;
                }
                Object v = e.getValue().get(obj);
                if (isModel(e.getValue().getType())) {
                    // the parent's id; a null parent leaves the foreign key as it is
                    if (v == null) {
                        continue;
                    }
                    v = idOf(v);
                }
                if (skipDefaults && (v == null || v instanceof Number && ((Number) v).doubleValue() == 0
                        || Boolean.FALSE.equals(v))) {
                    continue;
                }
                if (v == null) values.putNull(e.getKey());
                else if (v instanceof Boolean) values.put(e.getKey(), (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(e.getKey(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(e.getKey(), ((Number) v).longValue());
                else values.put(e.getKey(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static long idOf(Object obj) {
        Field f = columns(obj.getClass()).get("id");
        try {
            return f == null ? 0 : ((Number) f.get(obj)).longValue();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setField(Object obj, String column, long value) {
        Field f = columns(obj.getClass()).get(column);
        if (f == null) {
            return;
        }
        try {
            f.set(obj, f.getType() == int.class || f.getType() == Integer.class ? (Object) (int) value : (Object) value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The shared database, with the class's table created or extended by missing columns. */
    private static synchronized SQLiteDatabase db(Class<?> cls) {
        if (helper == null || openedWith != LitePalApplication.getContext()) {
            if (helper != null) {
                helper.close();
            }
            ready.clear();
            openedWith = LitePalApplication.getContext();
            helper = new SQLiteOpenHelper(openedWith, "litepal_data.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (ready.add(cls)) {
            String table = table(cls);
            db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            for (Map.Entry<String, Field> e : columns(cls).entrySet()) {
                if (!existing.contains(e.getKey())) {
                    Class<?> t = e.getValue().getType();
                    String type = t == String.class ? "TEXT" : t == double.class || t == float.class
                            || t == Double.class || t == Float.class ? "REAL" : "INTEGER";
                    db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + e.getKey() + "\" " + type);
                }
            }
        }
        return db;
    }
}
