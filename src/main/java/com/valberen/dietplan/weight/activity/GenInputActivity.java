/*
 * Hosts GenInputFragment for one measurement, passing it the column key from PARAM_CATE and the
 * name from PARAM_TITLE, which also titles the toolbar. The container is checked for an existing
 * fragment first. After a recreation, the restored fragment is given the key and hint again
 * through setKeyAndHint. Only when there is no fragment is a new one created and added.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.GenInputFragment;

/**
 * Entry of one measurement (Weight column in PARAM_CATE, its name in PARAM_TITLE) for a chosen
 * day, through GenInputFragment.
 */
public class GenInputActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        String category = getStringExtra("PARAM_CATE");
        String title = getStringExtra("PARAM_TITLE");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GenInputFragment fragment = (GenInputFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = new GenInputFragment();
            fragment.setKeyAndHint(category, title);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment).commit();
        } else {
            fragment.setKeyAndHint(category, title);
        }
    }
}
