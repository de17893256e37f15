/* Stand-in for ActiveAndroid's Model (not served by any registry): a row object whose @Column fields are
   saved to, loaded from and deleted in its SQLite table by Id. As in the library, its entity cache keeps one
   object per row: a row loaded again is the same object, refreshed from the database. */
package com.activeandroid;

import android.content.ContentValues;
import android.util.LruCache;

import java.util.List;

public abstract class Model {
    /** The objects of loaded and saved rows, keyed by class and Id (the library's cache, 1024 entries). */
    private static final LruCache<String, Model> ENTITIES = new LruCache<>(1024);

    Long mId;

    public Model() {
    }

    public Long getId() {
        return mId;
    }

    /** Inserts the row (no Id yet) or updates the row with this Id; returns the Id. */
    public Long save() {
        TableInfo info = TableInfo.of(getClass());
        ContentValues values = info.toValues(this);
        String table = TableInfo.quote(info.getTableName());
        if (mId != null && ActiveAndroid.getDatabase().update(table, values, "Id=?",
                new String[]{String.valueOf(mId)}) > 0) {
            cache(this);
            return mId;
        }
        if (mId != null) {
            values.put("Id", mId);
        }
        long id = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        mId = id;
        cache(this);
        return mId;
    }

    public void delete() {
        if (mId != null) {
            delete(getClass(), mId);
        }
    }

    private static String key(Class<?> type, long id) {
        return type.getName() + "@" + id;
    }

    /** The object already standing for this row, or null. */
    static Model cached(Class<?> type, long id) {
        return ENTITIES.get(key(type, id));
    }

    static void cache(Model model) {
        ENTITIES.put(key(model.getClass(), model.mId), model);
    }

    static void clearCache() {
        ENTITIES.evictAll();
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = TableInfo.of(type);
        List<T> rows = info.query("SELECT * FROM " + TableInfo.quote(info.getTableName()) + " WHERE Id=? LIMIT 1",
                new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static void delete(Class<? extends Model> type, long id) {
        TableInfo info = TableInfo.of(type);
        ActiveAndroid.getDatabase().delete(TableInfo.quote(info.getTableName()), "Id=?",
                new String[]{String.valueOf(id)});
        ENTITIES.remove(key(type, id));
    }

    @Override
    public String toString() {
        return tableName(getClass()) + "@" + mId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Model) || mId == null) {
            return false;
        }
        Model m = (Model) other;
        return mId.equals(m.mId) && tableName(getClass()).equals(tableName(m.getClass()));
    }

    @Override
    public int hashCode() {
        return mId == null ? super.hashCode() : tableName(getClass()).hashCode() * 31 + mId.hashCode();
    }

    private static String tableName(Class<?> type) {
        com.activeandroid.annotation.Table t = type.getAnnotation(com.activeandroid.annotation.Table.class);
        return t == null ? type.getName() : t.name();
    }
}
