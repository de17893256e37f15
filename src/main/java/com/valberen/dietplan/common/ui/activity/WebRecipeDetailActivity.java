package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.valberen.dietplan.weight.activity.WebActivity;

/**
 * A recipe web page: loads the "url" extra like WebActivity and shows the "P_TITLE" extra as the
 * screen title.
 */
public class WebRecipeDetailActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("P_TITLE");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
}
