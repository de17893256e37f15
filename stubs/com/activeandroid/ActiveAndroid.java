/* Stand-in for ActiveAndroid's entry point (not served by any registry): opens the SQLite database named in
   the manifest meta-data (AA_DB_NAME, AA_DB_VERSION, AA_MODELS) and creates the model tables. */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        Bundle meta;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        Object name = meta.get("AA_DB_NAME");
        Object version = meta.get("AA_DB_VERSION");
        Object models = meta.get("AA_MODELS");

        if (helper != null) {
            helper.close();
        }
        createdTables.clear();
        Model.clearCache();
        helper = new SQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                name != null ? name.toString() : "Application.db", null,
                version != null ? Integer.parseInt(version.toString().trim()) : 1) {
            // onCreate is empty in this stub, unlike ActiveAndroid, whose helper creates the model
            // tables here; in this stub a table is made on first use through ensureTable.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // onUpgrade ignores version changes in this stub, whereas ActiveAndroid runs the app's
            // SQL migration scripts from its assets on upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        helper.getWritableDatabase();

        if (models != null) {
            for (String className : models.toString().split(",")) {
                if (className.trim().isEmpty()) {
                    continue;
                }
                try {
                    TableInfo.of(Class.forName(className.trim(), true, context.getClassLoader()).asSubclass(Model.class));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("AA_MODELS names an unknown class: " + className.trim(), e);
                }
            }
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    /** Creates the model's table (if missing) the first time it is used with the current database. */
    static synchronized void ensureTable(TableInfo info) {
        SQLiteDatabase db = getDatabase();
        if (createdTables.add(info.getType())) {
            db.execSQL(info.createSql());
        }
    }
}
