/*
 * Shows a web guide fragment for the "data" extra under a toolbar with a back arrow and an empty
 * title. A missing or empty extra finishes the activity before the toolbar or fragment is set up.
 * Otherwise the data is handed to the fragment before the fragment is added to the container.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.common.ui.fragment.GuideWebFragment;
import com.valberen.dietplan.pro.wwpoints.R;

public class GuideWebActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        String data = getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The navigation arrow finishes the activity, returning to whatever screen opened it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GuideWebFragment fragment = new GuideWebFragment();
        fragment.setData(data);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .commit();
    }
}
