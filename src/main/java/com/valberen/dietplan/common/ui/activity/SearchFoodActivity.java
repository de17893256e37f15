/*
 * Hosts a SearchFragment in the container of a toolbar-less layout. Plan details are passed to the
 * fragment only when all three extras are present. Any exception while reading the extras or
 * adding the fragment closes the activity. The three click handlers post an IntValueEvent carrying
 * the clicked view's id, with a different fixed tag for each handler.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.ui.fragment.SearchFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class SearchFoodActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_no_toolbar);

        try {
            Integer period = getIntExtra("P_PERIOD");
            Long planId = getLongExtra("P_PLAN_ID");
            Integer day = getIntExtra("day");

            SearchFragment fragment = new SearchFragment();
            // If any of the three extras is missing, the fragment is added without plan info.
            if (period != null && planId != null && day != null) {
                fragment.setPlanInfo(planId, period, day);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction()
                    .add(R.id.container, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            // Closing here avoids leaving the user on an empty container.
            this.finish();
        }
    }

    /**
     * The tags 108, 111 and 109 tell filter, group and point clicks apart for whatever receives
     * the event.
     */
    public void clickFilter(View view) {
        IntValueEvent.post(108, view.getId());
    }

    public void clickGroup(View view) {
        IntValueEvent.post(111, view.getId());
    }

    public void clickPoint(View view) {
        IntValueEvent.post(109, view.getId());
    }
}
