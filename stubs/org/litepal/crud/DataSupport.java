// Small replacement for LitePal (org.litepal), written for this app: the model base class, one table per model class.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class DataSupport {

    // Tables already created in the database they were created for.
    private static final Set<Class<?>> sCreated = new HashSet<>();
    private static SQLiteDatabase sCreatedFor;

    // Id of the row this object was saved to or loaded from, 0 if none.
    private long baseObjId;

    public static <T> T findFirst(Class<T> modelClass) {
        return new ClusterQuery().findFirst(modelClass);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return open(modelClass).delete(tableName(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    // Inserts a new row, or updates all columns of the row this object came from.
    public boolean save() {
        SQLiteDatabase db = open(getClass());
        ContentValues values = values(false);
        if (baseObjId > 0) {
            db.update(tableName(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            return true;
        }
        long id = db.insert(tableName(getClass()), "id", values);
        if (id == -1) {
            return false;
        }
        setRowId(id);
        return true;
    }

    // Writes the fields that differ from the Java default to every row matching the conditions.
    public int updateAll(String... conditions) {
        // Null, false and zero fields are always left out, so this stub cannot write those values
        // through updateAll; LitePal offers setToDefault for that, which this class lacks.
        ContentValues values = values(true);
        if (values.size() == 0) {
            return 0;
        }
        return open(getClass()).update(tableName(getClass()), values, whereClause(conditions), whereArgs(conditions));
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int count = open(getClass()).delete(tableName(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return count;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit) {
        Cursor cursor = open(modelClass).query(tableName(modelClass), null, whereClause(conditions),
                whereArgs(conditions), null, null, order != null ? order : "id", limit);
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(load(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static <T> T load(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field f : columns(modelClass)) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) {
                    f.set(model, cursor.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(model, cursor.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(model, cursor.getLong(i));
                } else if (t == float.class || t == Float.class) {
                    f.set(model, cursor.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(model, cursor.getDouble(i));
                } else {
                    f.set(model, cursor.getInt(i) != 0);
                }
            }
            ((DataSupport) model).setRowId(cursor.getLong(cursor.getColumnIndex("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private void setRowId(long id) {
        baseObjId = id;
        Field f = idField(getClass());
        try {
            if (f == null) {
                return;
            }
            if (f.getType() == long.class || f.getType() == Long.class) {
                f.set(this, id);
            } else {
                f.set(this, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private ContentValues values(boolean onlySet) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                boolean isDefault = v == null || Boolean.FALSE.equals(v)
                        || (v instanceof Number && ((Number) v).doubleValue() == 0);
                if (onlySet && isDefault) {
                    continue;
                }
                // Keys are quoted: a field may be named after an SQL keyword (index).
                String key = "\"" + f.getName() + "\"";
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof String) {
                    values.put(key, (String) v);
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(key, ((Number) v).doubleValue());
                } else {
                    values.put(key, ((Number) v).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    // The database, with the model's table created the first time the class is used.
    private static SQLiteDatabase open(Class<?> modelClass) {
        // Each model's table is created lazily, on the first call for that class against the
        // current database, and never altered afterwards; LitePal instead builds and upgrades its
        // tables from the classes mapped in litepal.xml.
        SQLiteDatabase db = LitePal.getDatabase();
        synchronized (sCreated) {
            if (db != sCreatedFor) {
                sCreated.clear();
                sCreatedFor = db;
            }
            if (sCreated.add(modelClass)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(modelClass))
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns(modelClass)) {
                    sql.append(", \"").append(f.getName()).append("\" ").append(columnType(f.getType()));
                }
                db.execSQL(sql.append(")").toString());
            }
        }
        return db;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    // Stored fields of the class and its superclasses below DataSupport, without the id field.
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || columnType(f.getType()) == null || f.getName().equals("id")) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("id");
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        return null;
    }

    /**
     * Only String, int, long, float, double and boolean fields (boxed or primitive) become columns
     * here, and fields of any other type are skipped; LitePal itself also stores types such as
     * short, char and Date.
     */
    private static String columnType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static String whereClause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }
}
