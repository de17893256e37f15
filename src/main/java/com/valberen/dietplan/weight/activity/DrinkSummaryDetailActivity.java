package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.RangeEvent;
import com.valberen.dietplan.weight.widget.fragment.LogWaterProgressFragment;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.util.Date;

/**
 * One day of the water history: LogWaterProgressFragment moved to the day in PARAM_TIME (epoch
 * millis) through RangeEvent(1).
 */
public class DrinkSummaryDetailActivity extends BaseActivity {

    private long time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        Long extraTime = getLongExtra("PARAM_TIME");
        time = extraTime != null && extraTime > 0 ? extraTime : System.currentTimeMillis();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(DateFormat.getDateInstance().format(new Date(time)));
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new LogWaterProgressFragment()).commit();
        }
    }

    /**
     * The fragment registers on the bus in its onStart, which has run by now; posting on every
     * resume keeps it on this day.
     */
    @Override
    public void onResume() {
        super.onResume();
        RangeEvent event = new RangeEvent(1);
        event.setStart(com.valberen.dietplan.weight.util.DateFormatUtil.toDateKey(time));
        EventBus.getDefault().post(event);
    }
}
