/*
 * Recipe editing screen whose own content is only a styled toolbar with a save action. The save
 * request and the finish signal both travel over the default EventBus: tapping save posts
 * MappedLabelEvent(1), and a NamedIndexEvent with index 1 finishes the activity. The activity
 * registers in onStart and unregisters in onStop, so it receives events only while it is started.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.MappedLabelEvent;
import com.valberen.dietplan.weight.activity.event.NamedIndexEvent;
import com.valberen.dietplan.weight.util.ViewUtils;

import de.greenrobot.event.EventBus;

public class RecipeCreateActivity extends BaseActivity {

    private MenuItem saveItem;

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_recipe_edit);
        try {
            setSupportActionBar(toolbar);

            // Applies ViewUtils styling to every TextView directly under the toolbar, which
            // includes the title view created by setTitle.
            int childCount = toolbar.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = toolbar.getChildAt(i);
                if (view instanceof TextView) {
                    ViewUtils.styleText(view);
                }
            }
        } catch (Throwable throwable) {
            // Failures in action-bar setup or styling are logged, and the screen still opens.
            throwable.printStackTrace();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecipeCreateActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        saveItem = menu.add(0, R.id.menu_home, 0, R.string.label_to_save);
        saveItem.setIcon(R.drawable.ic_save_white_24dp);
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                EventBus.getDefault().post(new MappedLabelEvent(1));
                // Returning false leaves the click unconsumed, so normal menu handling also runs.
                return false;
            }
        });
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(NamedIndexEvent event) {
        // Only index 1 closes the screen; other indices are ignored.
        if (event.getIndex() == 1) {
            finish();
        }
    }
}
