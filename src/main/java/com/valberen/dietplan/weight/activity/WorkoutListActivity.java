/*
 * Shows the workout timeline in the shared toolbar layout under the exercise title. The close icon
 * goes through onBackPressed, so it acts like the system Back key.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.WorkoutTimelineFragment;

/**
 * Workout history (WorkoutTimelineFragment).
 */
public class WorkoutListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_exercise);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The timeline fragment loads and displays the workouts; this activity only places it in
        // the container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new WorkoutTimelineFragment()).commit();
    }
}
