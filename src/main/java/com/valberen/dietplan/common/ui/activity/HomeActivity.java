/*
 * Home menu with four buttons, each opening another screen: diary, weight, point calculator and
 * food search. ButterKnife.bind in onCreate connects the @OnClick handlers to the buttons, so it
 * must run after setContentView has inflated them. Only the weight button makes a choice, based on
 * whether a goal is stored.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.InitActivity;
import com.valberen.dietplan.weight.dao.GoalQuery;

public class HomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_diary)
    public void clickDiary() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @OnClick(R.id.btn_weight)
    public void clickWeight() {
        // With no saved goal, the weight button opens the setup screen; once a goal exists, it
        // opens the dashboard.
        if (GoalQuery.getGoal() == null) {
            startActivity(new Intent(this, InitActivity.class));
        } else {
            startActivity(new Intent(this, DashboardActivity.class));
        }
    }

    @OnClick(R.id.btn_calc)
    public void clickCalc() {
        startActivity(new Intent(this, PointCalcListActivity.class));
    }

    @OnClick(R.id.btn_food)
    public void clickFood() {
        startActivity(new Intent(this, SearchFoodActivity.class));
    }
}
