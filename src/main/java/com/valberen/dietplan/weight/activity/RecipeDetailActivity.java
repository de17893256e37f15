/*
 * Shows a layout with no toolbar and reads PARAM_ID and url from the intent through IntentUtils.
 * It is a subscriber on the default EventBus only between onStart and onStop.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.MappedLabelEvent;
import com.valberen.dietplan.weight.util.IntentUtils;

import de.greenrobot.event.EventBus;

public class RecipeDetailActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_no_toolbar);

        IntentUtils.getParam(getIntent(), "PARAM_ID");
        IntentUtils.getParam(getIntent(), "url");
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

    /**
     * Gives the class a public onEvent method, which greenrobot EventBus requires of every
     * registered subscriber; MappedLabelEvent posts are delivered here on the main thread.
     */
    public void onEventMainThread(MappedLabelEvent event) {

    }
}
