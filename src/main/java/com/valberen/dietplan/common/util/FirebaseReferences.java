package com.valberen.dietplan.common.util;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * References into the app's Firebase Realtime Database, e.g. "prd/database/" for the points
 * content (list, collection).
 */
public class FirebaseReferences {

    public static DatabaseReference getPointsReference(String path) {
        String clean = path;
        while (clean.endsWith("/")) {
            clean = clean.substring(0, clean.length() - 1);
        }
        return FirebaseDatabase.getInstance().getReference(clean);
    }
}
