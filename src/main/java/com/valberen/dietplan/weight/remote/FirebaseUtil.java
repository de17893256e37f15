/*
 * Collects static helpers around Firebase: building references under the fixed prd path of the
 * Realtime Database, uploading a one-off profile summary built from a Weight and Goal, reporting
 * the signed-in user, and reading a child value as text. The reference builders resolve absolute
 * URLs under the same root, so prdRef, syncRef and rootRef point into one tree. None of the
 * methods keep state; each call asks FirebaseDatabase or FirebaseAuth afresh.
 */
package com.valberen.dietplan.weight.remote;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseUtil {

    /**
     * Appends ref to the prd root path; for ref social/comments this yields the same node
     * commentsRef returns.
     */
    public static DatabaseReference prdRef(String ref) {
        return FirebaseDatabase.getInstance().getReferenceFromUrl("https://app-database.example/prd/" + ref);
    }

    public static DatabaseReference syncRef() {
        return FirebaseDatabase.getInstance()
                .getReferenceFromUrl("https://app-database.example/prd/sync");
    }

    public static DatabaseReference rootRef() {
        return FirebaseDatabase.getInstance()
                .getReferenceFromUrl("https://app-database.example/prd");
    }

    /**
     * The per-user diaries list; a null uid would produce the path segment "null".
     */
    public static DatabaseReference timelineRef(String uid) {
        return FirebaseUtil.prdRef("social/timeline/" + uid + "/diaries");
    }

    public static DatabaseReference commentsRef() {
        return FirebaseUtil.prdRef("social/comments");
    }

    /**
     * Does nothing when goal is null or the device language is Chinese; any exception while
     * building or pushing is caught and printed, so it never reaches the caller. Every value is
     * sent as a string, including the BMI computed from goal height and current weight, and its
     * label.
     */
    public static void pushInitProfile(Context context, final Weight weight, final Goal goal) {

        try {
            if (goal != null) {
                if (!Locale.CHINA.getLanguage().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                    Map<String, String> values = new HashMap<>();

                    values.put("age", String.valueOf(weight.getAgeValue(goal.getBirthday())));
                    values.put("weight", AppUtils.formatNumber(weight.weight));
                    values.put("height", String.valueOf(goal.getHeight()));
                    values.put("gender", String.valueOf(goal.getGender()));
                    values.put("country", String.valueOf(Locale.getDefault().getCountry()));

                    double bmi = AppUtils.calculateBmi(goal.getHeight(), weight.getWeight());
                    values.put("bmi", String.valueOf(bmi));
                    values.put("bmi_meaning", String.valueOf(AppUtils.getBmiLabel(context, bmi)));

                    DatabaseReference databaseReference = FirebaseUtil.prdRef("init_profile");
                    // negative timestamp as priority so newer entries sort first
                    databaseReference.push().setValue(values, -(System.currentTimeMillis()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when no user is signed in.
     */
    public static String currentUserId() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        if (firebaseUser != null) {
            return firebaseUser.getUid();
        }

        return null;
    }

    public static boolean isSignedIn() {
        boolean result = false;

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        if (firebaseUser != null) {
            result = true;
        }

        return result;
    }

    /**
     * Returns null for a null snapshot or a missing child; otherwise the value's toString,
     * untrimmed.
     */
    public static String childValue(DataSnapshot dataSnapshot, String child) {

        String result = null;

        if(dataSnapshot == null) return result;

        DataSnapshot childSnapshot = dataSnapshot.child(child);

        if(childSnapshot != null && childSnapshot.getValue() != null) {
            result = childSnapshot.getValue().toString();
        }


        return result;
    }
}
