/*
 * Shows PointBoardFragment opened at the date given in the P_DATE extra. The extra is a date key,
 * and AppUtils turns it into a Calendar for the fragment. A missing date or any error while
 * setting up closes the screen.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;

import com.valberen.dietplan.common.ui.fragment.PointBoardFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.Calendar;

public class PointDiaryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_no_toolbar);

        try {
            // After a recreation the restored fragment is reused and gets the date again.
            PointBoardFragment restored = (PointBoardFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            PointBoardFragment fragment = restored != null ? restored : new PointBoardFragment();
            Long date = getLongExtra("P_DATE");
            // Without a date there is nothing to show, so the screen closes.
            if (date == null) {
                finish();
                return;
            }
            Calendar target = Calendar.getInstance();
            // AppUtils.keyToDate turns the stored key into a Date, and the Calendar then carries
            // it to the fragment.
            target.setTime(AppUtils.keyToDate(date));
            fragment.setSelectedDate(target);
            if (restored == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
