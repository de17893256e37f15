/*
 * Chooses which of two goal fragments fills the container, based on the PARAM_CATE extra, and
 * places it under a toolbar whose close icon acts as Back. On a fresh start it adds that fragment
 * itself. After recreation the fragment manager brings the old fragment back, and only the plan
 * key is handed to it again.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.GeneralGoalSettingFragment;
import com.valberen.dietplan.weight.widget.fragment.GoalSettingFragment;

/**
 * Goal settings. With a measurement in PARAM_CATE it edits that measurement's goal plan
 * (GeneralGoalSettingFragment); without one it shows the weight, fat and muscle goals
 * (GoalSettingFragment).
 */
public class GoalActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_goal);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        // The close icon goes through onBackPressed, so closing behaves the same as the system
        // Back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Read before the restore branch because both paths need it: a restored plan fragment must
        // receive the key again.
        String category = getStringExtra("PARAM_CATE");
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager()
                    .findFragmentById(R.id.container);
            if (restored instanceof GeneralGoalSettingFragment) {
                ((GeneralGoalSettingFragment) restored).setPlanKey(category);
            }
            // Returning here keeps a second fragment from being stacked on top of the restored one
            // in the container.
            return;
        }
        Fragment fragment;
        // isEmpty treats a missing extra (null) and an empty string alike, and both open the
        // general goals page.
        if (TextUtils.isEmpty(category)) {
            fragment = new GoalSettingFragment();
        } else {
            GeneralGoalSettingFragment planFragment = new GeneralGoalSettingFragment();
            planFragment.setPlanKey(category);
            fragment = planFragment;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment).commit();
    }
}
