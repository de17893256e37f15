/*
 * Shows a plan item in a detail fragment titled with a fixed label, with a close button and an
 * empty options menu. onCreate either loads an existing plan item by a positive log id and binds
 * it, or builds a new one and then adds the fragment to the container. A new item is built from
 * the food looked up by its id, plus plan id, period and day. A missing food id, period or day
 * closes the activity instead.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valberen.dietplan.common.db.dao.FoodQuery;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.fragment.FoodPlanDetailFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class FoodPlanDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_detail_layout);
        Toolbar tbMain = (Toolbar) findViewById(R.id.toolbar);
        tbMain.setTitle(R.string.label_detail);
        tbMain.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(tbMain);
        tbMain.setNavigationOnClickListener(this::onCloseClicked);

        FoodPlanDetailFragment fragmentPlanDetail = new FoodPlanDetailFragment();
        Long logId = getLongExtra("P_LOG_ID");
        // The plan id is read up front but only used on the new-item path.
        Long planId = getLongExtra("P_PLAN_ID");
        if (logId != null && logId > 0) {
            PlanItem planItem = PlanItem.load(logId);
            fragmentPlanDetail.bindPlanItem(planItem);
        } else {
            String foodId = getStringExtra("P_ID");
            Integer period = getIntExtra("P_PERIOD");
            Integer day = getIntExtra("day");
            // Period and day get no defaults here: if either is missing, or the food id is empty,
            // the activity ends before any fragment is added.
            if (TextUtils.isEmpty(foodId)
                    || period == null || day == null) {
                finish();
                return;
            }
            // The food is fetched by its number and handed to the fragment together with the plan
            // id, period and day.
            Food food = FoodQuery.getFoodByNo(foodId);
            fragmentPlanDetail.initPlanItem(planId, food, period, day);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragmentPlanDetail).commit();
    }

    private void onCloseClicked(View view) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added still creates the options menu, leaving it empty.
        return true;
    }
}
