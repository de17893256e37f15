package com.valberen.dietplan.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions the scanner (camera) and the cookbook download (storage) need.
 */
public class PermissionHelper {

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] SCAN_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    /** The storage permission when not granted yet; empty when granted. */
    public static String[] getMissingPermissions(Context context) {
        return getMissing(context, PERMISSIONS);
    }

    /** The cookbook needs the same storage permission as a book download. */
    public static String[] getMissingCookbookPermissions(Context context) {
        return getMissing(context, PERMISSIONS);
    }

    /** The camera permission the home scan tile needs, when not granted yet. */
    public static String[] getMissingScanPermissions(Context context) {
        return getMissing(context, SCAN_PERMISSIONS);
    }

    private static String[] getMissing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }
}
