package com.valberen.dietplan.weight;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;

/**
 * The device gallery in the tests. Under "picked.images" it describes a picked picture
 * (content://picked.images/<file path>, taken now; its bytes are registered with the content
 * resolver). Under "media" it takes the pictures an app publishes, numbering them 1, 2, ...
 */
public class GalleryProvider extends ContentProvider {

    static final String PICKED = "picked.images";

    private int published;

    static Uri pickedUri(File file) {
        return new Uri.Builder().scheme("content").authority(PICKED).path(file.getAbsolutePath()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"datetaken", "date_modified", "date_added"});
        cursor.addRow(new Object[]{System.currentTimeMillis(), 0L, 0L});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(++published));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 1;
    }
}
