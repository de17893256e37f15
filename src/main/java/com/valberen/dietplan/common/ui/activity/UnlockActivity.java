package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.valberen.dietplan.common.billing.BillingHelper;
import com.valberen.dietplan.common.billing.BillingResult;
import com.valberen.dietplan.common.billing.Purchase;
import com.valberen.dietplan.common.ui.fragment.SkuListFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.BookHelper;
import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Shown for a locked item (extra "asin": a recipe, cookbook, menu or workout id). It hosts the
 * purchase list (Premium opens every item) and a per-item unlock: buying the item (product id =
 * the asin) marks it with BookHelper.markBookPurchased for today only, the one-day BOOK_<asin>
 * flag, and sets the weight setting named after the lowercase asin, which a diet plan's lock reads.
 * Once the item reads as unlocked the screen closes.
 */
public class UnlockActivity extends BaseActivity {

    private String asin;
    private BillingHelper billingHelper;
    private boolean billingReady;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_layout);

        asin = getStringExtra("asin");
        if (TextUtils.isEmpty(asin)) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Toast.makeText(this, "This item is part of Premium.", Toast.LENGTH_SHORT).show();
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SkuListFragment()).commit();
        }
        billingHelper = new BillingHelper(this, getString(R.string.bk));
        billingHelper.startSetup(result -> billingReady = result.isSuccess());
        findViewById(R.id.btn_unlock_today).setOnClickListener(v -> buyItemForToday());
    }

    private void buyItemForToday() {
        try {
            if (!billingReady) {
                showFailure();
                return;
            }
            billingHelper.launchPurchaseFlow(this, asin, 10002, this::onItemPurchased, getString(R.string.pt));
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
            showFailure();
        }
    }

    private void onItemPurchased(BillingResult result, Purchase purchase) {
        if (result.isFailure() || purchase == null || !asin.equals(purchase.getName())) {
            showFailure();
            return;
        }
        BookHelper.markBookPurchased(this, asin, AppUtils.currentDateKey());
        com.valberen.dietplan.weight.util.AppUtils.putBoolean(this, asin.toLowerCase(), true);
        finish();
    }

    private void showFailure() {
        Toast.makeText(this, "The item could not be unlocked.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(asin) && BookHelper.isBookPurchased(this, asin)) {
            finish();
        }
    }
}
