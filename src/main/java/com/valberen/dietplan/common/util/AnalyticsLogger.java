/*
 * Sends user choices to Firebase Analytics as events carrying an item-name parameter. Every method
 * does nothing when given a null FirebaseAnalytics and swallows any exception, so logging never
 * interrupts the caller.
 */
package com.valberen.dietplan.common.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    public static void logCollectionSelected(FirebaseAnalytics firebaseAnalytics, String name){
        if(firebaseAnalytics == null){
            return;
        }
        try {
            Bundle bundle = new Bundle();
            // Collections and diets share the standard SELECT_CONTENT event, and only
            // CONTENT_TYPE, "collection" here and "diet" below, tells them apart in reports.
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "collection");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch(Exception e){
        }
    }

    public static void logDietSelected(FirebaseAnalytics firebaseAnalytics, String name){
        if(firebaseAnalytics == null){
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "diet");
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        } catch(Exception e){
        }
    }

    /**
     * Unlike the two methods above, the caller picks the event name and no CONTENT_TYPE is set;
     * the label travels as ITEM_NAME.
     */
    public static void logEvent(FirebaseAnalytics firebaseAnalytics, String eventName, String label){
        if(firebaseAnalytics == null){
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, label);
            firebaseAnalytics.logEvent(eventName, bundle);
        } catch(Exception e){
        }
    }

}
