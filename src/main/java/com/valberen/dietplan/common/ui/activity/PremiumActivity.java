/*
 * Hosts PremiumFragment with no toolbar, passing it the "category" extra. If setup throws, the
 * screen closes.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;

import com.valberen.dietplan.common.ui.fragment.PremiumFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class PremiumActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_no_toolbar);

        try {
            PremiumFragment fragment = new PremiumFragment();
            fragment.setCategory(getStringExtra("category"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
