/*
 * Shows a toolbar screen that hosts a CalculatorFragment in its container view, and the toolbar's
 * back arrow calls onBackPressed to leave the screen.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.CalculatorFragment;

public class CalculatorActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_calculator);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        // With a saved state the fragment manager has already restored the fragment, so adding it
        // only on first creation keeps a second copy out of the container.
        if (savedInstanceState == null) {
            CalculatorFragment fragment = new CalculatorFragment();
            getSupportFragmentManager().beginTransaction().
                    add(R.id.container, fragment).commit();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
