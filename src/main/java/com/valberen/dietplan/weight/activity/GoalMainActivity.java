package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ValueEvent;
import com.valberen.dietplan.weight.widget.fragment.GoalMainStartFragment;
import com.valberen.dietplan.weight.widget.fragment.GoalMainTargetFragment;
import com.valberen.dietplan.weight.widget.fragment.WeightPlanMainFragment;

import de.greenrobot.event.EventBus;

/**
 * The weight goal: target weight and date with the on/off switch (GoalMainTargetFragment), and
 * below it the day the plan starts (GoalMainStartFragment). With PARAM_RESET it shows the plan reset page
 * instead (WeightPlanMainFragment: start and target anew), which closes once saved or cancelled.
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
        if (savedInstanceState == null && getIntent().getBooleanExtra("PARAM_RESET", false)) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), new WeightPlanMainFragment()).commit();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), new GoalMainTargetFragment())
                    .add(container.getId(), new GoalMainStartFragment())
                    .commit();
        }
    }

    @Override
    public void onStart() {
        // Registered ahead of the fragments, so the BMI slider is still open when its close (5) arrives here.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The reset page closes on 6 (saved) and 5 (cancelled), but not on the BMI slider's close, which also sends 5. */
    public void onEventMainThread(ValueEvent event) {
        Fragment slider = getSupportFragmentManager().findFragmentById(R.id.weight_select);
        if (getIntent().getBooleanExtra("PARAM_RESET", false) && (event.getIndex() == 6
                || event.getIndex() == 5 && (slider == null || !slider.getView().isShown()))) finish();
    }
}
