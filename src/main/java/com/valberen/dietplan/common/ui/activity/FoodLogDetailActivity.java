/*
 * Shows one food log entry in a detail fragment, either an existing entry or a new one, under a
 * toolbar with close and save actions. onCreate reads the intent extras and picks a path: a stored
 * entry is loaded by its log id, or a new entry is created from food id, plan id, period, date and
 * points. The fragment is then added to the container. Saving only posts event 203 and logs an
 * analytics event, so what happens to the entry depends on whatever receives that event. The
 * analytics field is set at the end of onCreate, and the save handler uses it.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.common.ui.fragment.FoodLogDetailFragment;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

public class FoodLogDetailActivity extends BaseActivity {

    private FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_detail_layout);
        Toolbar tbMain = (Toolbar) findViewById(R.id.toolbar);
        // An absent or empty title becomes an empty string, so the toolbar shows no text.
        String title = getStringExtra("P_TITLE");
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        tbMain.setTitle(title);
        tbMain.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(tbMain);
        tbMain.setNavigationOnClickListener(this::onCloseClicked);

        FoodLogDetailFragment fragment = new FoodLogDetailFragment();
        Long logId = getLongExtra("P_LOG_ID");
        // A positive log id means an existing entry; zero, a negative value or a missing extra
        // falls through to creating a new one.
        if (logId != null && logId > 0) {
            fragment.loadPlanItem(logId);
        } else {
            String foodId = getStringExtra("P_ID");
            Long points = getLongExtra("P_POINTS");
            Integer period = getIntExtra("P_PERIOD");
            Integer date = getIntExtra("P_DATE");
            // A missing or non-positive period defaults to 1, and a missing or non-positive date
            // defaults to today's key. For example, a date extra of 0 is replaced by
            // AppUtils.currentDateKey() cast to int.
            if (period == null || period <= 0) {
                period = 1;
            }
            if (date == null || date <= 0) {
                date = (int) AppUtils.currentDateKey();
            }
            // Without a food id there is nothing to create, so the activity closes before any
            // fragment is added.
            if (TextUtils.isEmpty(foodId)) {
                finish();
                return;
            }
            // The plan id extra is passed as read and may be null; missing points become 0.
            fragment.createNewItem(getLongExtra("P_PLAN_ID"), foodId, period, date, points != null ? points : 0L);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // loadPlanItem or createNewItem has already been called on the fragment before it is added
        // here.
        transaction.add(R.id.container, fragment).commit();
        analytics = FirebaseAnalytics.getInstance(this);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the only menu item; it always sits in the toolbar, with its label shown
        // when there is room.
        MenuItem saveBtn = menu.add(Menu.NONE, 1, Menu.NONE, R.string.label_save);
        saveBtn.setIcon(R.drawable.ic_save_white_36dp);
        saveBtn.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        saveBtn.setOnMenuItemClickListener(this::onSaveClicked);
        return true;
    }

    private boolean onSaveClicked(MenuItem item) {
        MapEvent.post(203);
        AnalyticsLogger.logEvent(analytics, "opt_track_meal", "opt_track_meal");
        // Returning false leaves the click unconsumed, so the normal options-item dispatch still
        // runs after this handler.
        return false;
    }
}
