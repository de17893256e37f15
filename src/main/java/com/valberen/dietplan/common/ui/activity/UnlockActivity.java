package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.valberen.dietplan.common.ui.fragment.SkuListFragment;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Shown for a locked item (extra "asin": a recipe, cookbook, menu or workout id). Locked items
 * open with Premium, so this hosts the purchase list; once the item reads as unlocked (premium
 * owned, or the item unlocked for today) the screen closes.
 */
public class UnlockActivity extends BaseActivity {

    private String asin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_no_toolbar);

        asin = getStringExtra("asin");
        if (TextUtils.isEmpty(asin)) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Toast.makeText(this, "This item is part of Premium.", Toast.LENGTH_SHORT).show();
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SkuListFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(asin) && BookHelper.isBookPurchased(this, asin)) {
            finish();
        }
    }
}
