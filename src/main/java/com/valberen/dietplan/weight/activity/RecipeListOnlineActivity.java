/*
 * Shows RecipeCollectionFragment in the shared recipe layout, placed in the detail container while
 * the list container stays hidden. The toolbar gets a back arrow and the recipe title, and both
 * are applied again on every resume.
 */
package com.valberen.dietplan.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.discover.ui.RecipeCollectionFragment;

public class RecipeListOnlineActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.discover_recipes);
        findViewById(R.id.list_container).setVisibility(View.GONE);
        findViewById(R.id.detail_container).setVisibility(View.VISIBLE);
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.label_recipe);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeListOnlineActivity.this.onBackPressed();
                }
            });
        } catch (Throwable ignored) {
        }

        // After recreation the fragment manager restores the fragment that was already added, so
        // adding it only on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.detail_container, new RecipeCollectionFragment()).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setTitle(R.string.label_recipe);
    }
}
