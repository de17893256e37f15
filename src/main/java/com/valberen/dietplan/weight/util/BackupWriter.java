package com.valberen.dietplan.weight.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local backup: a copy of the app's database file, named WTA.data. BackupRestorer reads it back.
 */
public class BackupWriter {

    /**
     * The file written by the last successful backup.
     */
    public static File backupFile;

    /**
     * target is a folder (the copy is WTA.data inside it) or the file to write.
     */
    public static boolean backup(File target) throws IOException {
        File dest = target.isDirectory() ? new File(target, "WTA.data") : target;
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        // Moves pending write-ahead-log pages into the main file before it is copied.
        Cursor checkpoint = db.rawQuery("PRAGMA wal_checkpoint(FULL)", null);
        checkpoint.moveToFirst();
        checkpoint.close();
        try (InputStream in = new FileInputStream(db.getPath()); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        backupFile = dest;
        return true;
    }
}
