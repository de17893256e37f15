/*
 * Hosts FoodListFragment under a toolbar titled with the food-database label, whose close icon
 * goes back. The fragment is added only when no state was saved, because after a recreation the
 * fragment manager restores the existing one and a second add would put two lists in the
 * container.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.FoodListFragment;

/**
 * The food database: search, add your own food, and load food or recipe files
 * (FoodListFragment).
 */
public class FoodActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_food_database);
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
                    .add(R.id.container, new FoodListFragment()).commit();
        }
    }
}
