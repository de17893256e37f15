/*
 * Hosts the shopping-list fragment under a toolbar with a back arrow, and passes it the id from
 * the launch intent as its filter.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.common.ui.fragment.ShopListFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class ShopListActivity extends BaseActivity {

    private long id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_shopping_list);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        id = getLongExtra("P_ID");

        // After recreation the fragment manager already holds the fragment in the container, so a
        // new one is added only when none is found. In both cases the filter id is set from the
        // current intent.
        ShopListFragment fragment = (ShopListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = new ShopListFragment();
            fragment.setFilterId(id);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        } else {
            fragment.setFilterId(id);
        }
    }
}
