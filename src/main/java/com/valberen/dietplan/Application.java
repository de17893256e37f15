/*
 * Sets up process-wide state at startup. It gives the unit and string helpers a static application
 * context, loads fonts, starts Firebase with offline database persistence, and turns on analytics
 * collection.
 */
package com.valberen.dietplan;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.weight.util.StringStore;
import com.valberen.dietplan.weight.util.UnitUtils;

public class Application extends com.activeandroid.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // UnitUtils and StringStore read this context from static fields, so they work only after
        // these assignments in onCreate have run.
        UnitUtils.context = this;
        StringStore.context = this;
        FontManager.init(this);
        FirebaseApp.initializeApp(this);
        // Persistence has to be enabled before any other use of the database instance, so it is
        // set here right after Firebase is initialized.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded
        // by the time the setup above runs.
        MultiDex.install(this);
    }

}
