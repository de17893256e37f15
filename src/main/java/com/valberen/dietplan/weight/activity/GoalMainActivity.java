package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.GoalMainStartFragment;
import com.valberen.dietplan.weight.widget.fragment.GoalMainTargetFragment;

/**
 * The weight goal: target weight and date with the on/off switch (GoalMainTargetFragment), and
 * below it the day the plan starts (GoalMainStartFragment).
 */
public class GoalMainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goal_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_goal_weight);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout container = (LinearLayout) findViewById(R.id.goal_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), new GoalMainTargetFragment())
                    .add(container.getId(), new GoalMainStartFragment())
                    .commit();
        }
    }
}
