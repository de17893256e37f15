/*
 * Copies table contents from a SQLite file into the app's database. restore lists the file's user
 * tables and hands each name and CREATE statement to copyTable, which asks columnsOf which columns
 * the app's table has, empties that table and inserts every source row with only the shared
 * columns. All of this runs in one transaction on the app database; the source is opened read-only
 * and closed in the same finally block.
 */
package com.valberen.dietplan.weight.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Restores a backup written by BackupWriter: every table of the backup replaces the rows of the
 * same table in the app's database (created first when missing); columns the app's table lacks
 * are dropped. All tables are replaced in one transaction, so a failure changes nothing.
 */
public class BackupRestorer {

    public Boolean restore(File file) {
        SQLiteDatabase source = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        db.beginTransaction();
        try {
            // Leaves out SQLite's own sqlite_ tables and Android's android_metadata, so only app
            // tables are replaced.
            Cursor tables = source.rawQuery("SELECT name, sql FROM sqlite_master WHERE type='table'"
                    + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
            try {
                while (tables.moveToNext()) {
                    copyTable(source, db, tables.getString(0), tables.getString(1));
                }
            } finally {
                tables.close();
            }
            // Without this, endTransaction rolls back, so an exception from any table undoes every
            // earlier table and reaches the caller instead of a false result.
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
            source.close();
        }
    }

    private static void copyTable(SQLiteDatabase source, SQLiteDatabase db, String table, String createSql) {
        Set<String> columns = columnsOf(db, table);
        if (columns.isEmpty()) {
            db.execSQL(createSql);
            columns = columnsOf(db, table);
        }
        // Doubling quotes keeps any name a valid identifier, e.g. a"b becomes "a""b".
        String quoted = "\"" + table.replace("\"", "\"\"") + "\"";
        db.delete(quoted, null, null);
        Cursor rows = source.rawQuery("SELECT * FROM " + quoted, null);
        while (rows.moveToNext()) {
            ContentValues values = new ContentValues();
            for (int i = 0; i < rows.getColumnCount(); i++) {
                String column = rows.getColumnName(i);
                // App columns absent from the backup get their defaults on insert.
                if (!columns.contains(column)) {
                    continue;
                }
                switch (rows.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        values.put(column, rows.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        values.put(column, rows.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        values.put(column, rows.getString(i));
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        values.put(column, rows.getBlob(i));
                        break;
                    default:
                        values.putNull(column);
                        break;
                }
            }
            db.insertOrThrow(quoted, null, values);
        }
        rows.close();
    }

    private static Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<>();
        Cursor info = db.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
        while (info.moveToNext()) {
            columns.add(info.getString(info.getColumnIndex("name")));
        }
        info.close();
        return columns;
    }
}
