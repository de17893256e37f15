/*
 * Hosts RecipeDetailFragment2 for one recipe collection and turns its bus events into navigation.
 * onCreate finishes at once when PARAM_ID is empty; otherwise it takes the title from PARAM_VALUE
 * and adds the fragment only on a fresh start. While started, the activity handles
 * MappedLabelEvent: index 34 opens UnlockActivity with the collection id as asin, index 21 opens a
 * recipe by link, and every other index is ignored.
 */
package com.valberen.dietplan.weight.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.MappedLabelEvent;
import com.valberen.dietplan.weight.widget.fragment.RecipeDetailFragment2;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * One online recipe collection (PARAM_ID, title in PARAM_VALUE) shown by RecipeDetailFragment2,
 * which brings its own toolbar. A recipe tapped in its lists (MappedLabelEvent 21 with PARAM_PATH
 * and PARAM_CID) opens RecipeDetailOnlineActivity through its wta://recipe_online link; the
 * locked plan's calendar button (MappedLabelEvent 34) opens the premium offer for this collection.
 */
public class DiscoverRecipeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String recipeId = getStringExtra("PARAM_ID");
        // With no id there is nothing to load, so the screen finishes before any layout is set.
        if (TextUtils.isEmpty(recipeId)) {
            finish();
            return;
        }
        setContentView(R.layout.common_no_toolbar);
        String title = getStringExtra("PARAM_VALUE");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        if (savedInstanceState == null) {
            RecipeDetailFragment2 fragment = new RecipeDetailFragment2();
            fragment.setRecipeId(recipeId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(MappedLabelEvent event) {
        if (event.getIndex() == 34) {
            startActivity(new Intent(this, UnlockActivity.class).putExtra("asin", getStringExtra("PARAM_ID")));
            return;
        }
        if (event.getIndex() != 21) {
            return;
        }
        Map<String, String> map = event.getMap();
        String path = map.get("PARAM_PATH");
        String cid = map.get("PARAM_CID");
        // The link needs both values, so a tap that lacks either one is dropped.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(cid)) {
            return;
        }
        Intent intent = new Intent(this, RecipeDetailOnlineActivity.class);
        // Uri.encode escapes each value, so an id containing & or = cannot break the query; for
        // example a&b is sent as a%26b.
        intent.setData(Uri.parse("wta://recipe_online?PARAM_CID=" + Uri.encode(cid) + "&PARAM_ID=" + Uri.encode(path)));
        startActivity(intent);
    }
}
