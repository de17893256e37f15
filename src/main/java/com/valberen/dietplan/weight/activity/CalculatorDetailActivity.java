/*
 * Hosts a fragment whose class name and toolbar title come in as intent extras, with a close icon
 * that calls onBackPressed. The extras are read through getExtraString. Each onStart repaints the
 * action bar background with a fixed color, and from API 21 the status bar as well.
 */
package com.valberen.dietplan.weight.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;

public class CalculatorDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fat_cal_layout);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        String title = getExtraString("PARAM_TITLE");
        toolbar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // With no fragment class name there is nothing to show, so the activity finishes right
        // away, and the return skips the reflective creation below.
        String fragmentClass = getExtraString("PARAM_FRAGMENT");
        if (TextUtils.isEmpty(fragmentClass)) {
            finish();
            return;
        }

        // Class.forName plus newInstance needs the fully qualified name of a Fragment subclass
        // with a public no-argument constructor. Any failure, including a ClassCastException, is
        // only printed, which leaves the container empty.
        try {
            Fragment fragment = (Fragment) Class.forName(fragmentClass).newInstance();
            getSupportFragmentManager().beginTransaction().
                    add(R.id.container, fragment).commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        applyThemeColors();
    }

    /**
     * Returns null for an empty key or for an intent without extras; otherwise it returns whatever
     * Bundle.getString gives for the key.
     */
    private String getExtraString(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return null;
        }

        return extras.getString(key);
    }

    /**
     * Called from onStart, so the colors are applied again whenever the activity becomes visible.
     * Parse or window errors are printed rather than thrown.
     */
    public void applyThemeColors() {
        try {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#202834")));
            }
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.parseColor("#1a212b"));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
