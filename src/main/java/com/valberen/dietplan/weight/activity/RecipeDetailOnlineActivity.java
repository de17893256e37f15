/*
 * Shows one online recipe through RecipeDetailFragment inside the shared recipe layout, with the
 * list container hidden and the detail container shown. Both keys come from the PARAM_CID and
 * PARAM_ID query parameters of the intent's data URI, not from extras. onResume sets the close
 * icon and the title again each time.
 */
package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.discover.ui.RecipeDetailFragment;

public class RecipeDetailOnlineActivity extends BaseActivity{
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.discover_recipes);
        findViewById(R.id.list_container).setVisibility(View.GONE);
        findViewById(R.id.detail_container).setVisibility(View.VISIBLE);
        // Errors during toolbar setup are swallowed, so the fragment is still added.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.label_recipe);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecipeDetailOnlineActivity.this.onBackPressed();
                }
            });
        } catch (Throwable ignored) {
        }

        String cid = null;
        String id = null;
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            cid = data.getQueryParameter("PARAM_CID");
            id = data.getQueryParameter("PARAM_ID");
        }
        // A missing URI or either key being empty ends the activity.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(id))
            finish();

        RecipeDetailFragment fragment = new RecipeDetailFragment();
        // The keys are handed to the fragment before the transaction is committed.
        fragment.setKeys(cid, id);
        getSupportFragmentManager().beginTransaction().add(R.id.detail_container, fragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setTitle(R.string.label_recipe);
    }
}
