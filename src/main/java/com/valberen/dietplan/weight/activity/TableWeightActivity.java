/*
 * Shows weight rows from the launching intent in a TableWeightFragment under a toolbar. The rows
 * arrive as a serializable ArrayList extra named PARAM_VALUE and are handed to the fragment before
 * it is added, and the toolbar's navigation button acts as back.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.fragment.TableWeightFragment;

import java.util.ArrayList;

public class TableWeightActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_toolbar);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_weight);
        // Any failure here is swallowed, so the toolbar still gets its icon and navigation click
        // as a plain view.
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable e) {

        }

        toolbar.setNavigationIcon(R.drawable.ic_menu_white);

        // Raw cast; if the extra is missing, weights is null and the fragment receives null.
        ArrayList weights = (ArrayList) getIntent().getSerializableExtra("PARAM_VALUE");
        TableWeightFragment fragment = new TableWeightFragment();
        fragment.setRawRows(weights);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment).commit();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreate and on every return, so this close icon always replaces the
        // menu icon set during creation.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    }

}
