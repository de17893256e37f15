/*
 * Hosts a TemplatePagerFragment in the shared toolbar layout, titled for choosing a template, with
 * a back arrow whose click calls onBackPressed.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.TemplatePagerFragment;

public class TemplateActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_toolbar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_template_choose);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        // Not wrapped in try/catch here, so an exception from it leaves onCreate.
        setSupportActionBar(toolbar);

        TemplatePagerFragment fragment = new TemplatePagerFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment).commit();

        // The back arrow routes through onBackPressed, so any back handling in the activity
        // applies to it too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
