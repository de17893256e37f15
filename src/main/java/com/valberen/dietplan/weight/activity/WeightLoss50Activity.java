/*
 * Hosts a workout overview fragment in the shared toolbar layout and hands each TitledLevelEvent
 * to its own handle method. onCreate builds the toolbar and adds the fragment only on a fresh
 * start. onResume then changes the navigation button to a close action. Event delivery is tied to
 * the onStart/onStop pair, so events reach this activity only while it is started.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.TitledLevelEvent;

import de.greenrobot.event.EventBus;

/**
 * Hosts the workout overview (with its "wl_5m" programme shortcut) under the shared toolbar
 * layout and forwards TitledLevelEvent events while
 * started.
 */
public class WeightLoss50Activity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * A new fragment is built with every activity instance, but it is attached only on a fresh
     * start; after recreation, the fragment manager's restored instance is used and this one stays
     * unattached.
     */
    private Fragment fragment = new com.valberen.dietplan.weight.widget.fragment.WorkoutOverviewFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is blanked so that the toolbar shows no text above the fragment.
        toolbar.setTitle("");

        try {
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // When state is being restored, the fragment manager has already re-added the previous
        // fragment, so adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume and replaces the onBackPressed listener set in onCreate, so
        // the navigation button finishes the activity.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering before super.onStop keeps registrations paired, so
        // events arrive only between start and stop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Under EventBus's onEventMainThread naming, the event is delivered on the main thread, so
     * handle may touch views.
     */
    public void onEventMainThread(TitledLevelEvent event) {
        event.handle();
    }
}
