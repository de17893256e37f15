/*
 * Shows PointAllowanceFragment full-screen in a layout with no toolbar. The activity only inflates
 * the layout and adds the fragment, and the fragment does the rest.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;

import com.valberen.dietplan.common.ui.fragment.PointAllowanceFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class PointAllowanceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_no_toolbar);

        getSupportFragmentManager().beginTransaction().add(R.id.container, new PointAllowanceFragment()).commit();
    }

}
