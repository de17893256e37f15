/* Part of the ActiveAndroid stand-in (not served by any registry): the table name and @Column fields of a
   Model class, and the conversion of its objects to and from SQLite rows. */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> INFOS = new HashMap<>();

    private final Class<? extends Model> type;
    private final String tableName;
    private final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        // A class without @Table is rejected in this stub; ActiveAndroid uses the class's simple
        // name as the table name instead.
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table annotation");
        }
        this.type = type;
        this.tableName = table.name();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    // sqlType is called here only to fail early. Unlike ActiveAndroid, which
                    // stores enums by name and converts other types through registered
                    // TypeSerializers, an enum or any other unlisted field type makes this
                    // constructor throw.
                    sqlType(f.getType());
                    fields.add(f);
                }
            }
        }
    }

    /** Returns the table info of the class, creating its table in the open database on first use. */
    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info;
        synchronized (INFOS) {
            info = INFOS.get(type);
            if (info == null) {
                info = new TableInfo(type);
                INFOS.put(type, info);
            }
        }
        // Every lookup goes through ensureTable, so a table is created the first time its class is
        // used with the open database. In ActiveAndroid, the tables come from the database helper,
        // not from this lookup.
        ActiveAndroid.ensureTable(info);
        return info;
    }

    public Class<? extends Model> getType() {
        return type;
    }

    public String getTableName() {
        return tableName;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) {
            sql.append(", ").append(quote(columnName(f))).append(' ').append(sqlType(f.getType()));
        }
        return sql.append(')').toString();
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                String key = quote(columnName(f));
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                    values.put(key, ((Number) v).intValue());
                } else if (v instanceof Long) {
                    values.put(key, (Long) v);
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(key, ((Number) v).doubleValue());
                } else if (v instanceof String) {
                    values.put(key, (String) v);
                } else if (v instanceof byte[]) {
                    values.put(key, (byte[]) v);
                } else if (v instanceof Date) {
                    values.put(key, ((Date) v).getTime());
                } else if (v instanceof Model) {
                    Long related = ((Model) v).getId();
                    if (related == null) {
                        values.putNull(key);
                    } else {
                        values.put(key, related);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Runs a SELECT over this table and maps every row to its model object (the cached one, refreshed, or a new
        one) with its Id set. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> query(String sql, String[] args) {
        List<T> result = new ArrayList<>();
        Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                result.add((T) fromCursor(c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    private Model fromCursor(Cursor c) {
        try {
            int idIndex = c.getColumnIndex("Id");
            Long id = idIndex >= 0 && !c.isNull(idIndex) ? c.getLong(idIndex) : null;
            Model model = id != null ? Model.cached(type, id) : null;
            if (model == null) {
                model = type.getDeclaredConstructor().newInstance();
                model.mId = id;
            }
            for (Field f : fields) {
                int i = c.getColumnIndex(columnName(f));
                if (i < 0) {
                    continue;
                }
                Class<?> t = f.getType();
                if (c.isNull(i)) {
                    if (!t.isPrimitive()) {
                        f.set(model, null);
                    }
                } else if (t == int.class || t == Integer.class) {
                    f.set(model, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(model, c.getLong(i));
                } else if (t == short.class || t == Short.class) {
                    f.set(model, c.getShort(i));
                } else if (t == byte.class || t == Byte.class) {
                    f.set(model, (byte) c.getInt(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(model, c.getInt(i) != 0);
                } else if (t == float.class || t == Float.class) {
                    f.set(model, c.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(model, c.getDouble(i));
                } else if (t == String.class) {
                    f.set(model, c.getString(i));
                } else if (t == byte[].class) {
                    f.set(model, c.getBlob(i));
                } else if (t == Date.class) {
                    f.set(model, new Date(c.getLong(i)));
                } else if (Model.class.isAssignableFrom(t)) {
                    f.set(model, Model.load(t.asSubclass(Model.class), c.getLong(i)));
                }
            }
            if (id != null) {
                Model.cache(model);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static String columnName(Field f) {
        return f.getAnnotation(Column.class).name();
    }

    static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        throw new IllegalArgumentException("Unsupported @Column field type: " + t.getName());
    }
}
