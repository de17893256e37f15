/*
 * Shows a fixed menu of rows (random web recipes, a premium upgrade, cookbook collections, outside
 * recipe sites and a store rating link) and sends each tap either to another screen or into the
 * in-app purchase flow. onCreateView fills the adapter, attaches it to the list and then starts
 * billing setup. The setup callback queries owned items, and only once that query has been started
 * does startPurchase go ahead. Premium ownership is kept both in premiumOwned and in a saved
 * boolean under the skuId key, and showMessage rereads that saved value so error toasts never
 * reach a user already marked as owner.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.dietplan.common.billing.BillingHelper;
import com.valberen.dietplan.common.billing.BillingResult;
import com.valberen.dietplan.common.billing.Purchase;
import com.valberen.dietplan.common.billing.PurchaseRegistry;
import com.valberen.dietplan.common.ui.activity.CollectionActivity;
import com.valberen.dietplan.common.ui.activity.PinRecipesActivity;
import com.valberen.dietplan.common.ui.activity.PremiumActivity;
import com.valberen.dietplan.common.ui.activity.WebRecipeDetailActivity;
import com.valberen.dietplan.common.ui.adapter.SkuAdapter;
import com.valberen.dietplan.common.ui.model.DietInfo;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.pro.wwpoints.R;

public class SkuListFragment extends Fragment {

    /**
     * Serializes a tapped collection row to JSON so it can be saved for the collection screen.
     */
    private Gson gson;
    private SkuAdapter adapter;
    private FirebaseAnalytics analytics;

    private BillingHelper billingHelper;
    /**
     * Set only after setup succeeds and the inventory query starts without throwing; startPurchase
     * refuses to launch the flow while it is false.
     */
    private boolean billingReady;
    /**
     * Serves both as the product id looked up in the inventory and as the preference key for the
     * saved ownership flag.
     */
    private String skuId = "premium";
    private boolean premiumOwned = false;

    private String logTag = "Billing";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupSkus must run before setupList, because setupList attaches and refreshes the
        // adapter that setupSkus creates and fills.
        View view = inflater.inflate(R.layout.list_sku, container, false);
        gson = new GsonBuilder().create();
        setupSkus();
        setupList(view);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        setupBilling();
        return view;
    }

    /**
     * onItemClick picks out the dice, crown and star rows by comparing getCount against these same
     * drawable ids, so those icons and the checks there must change together.
     */
    private void setupSkus() {
        adapter = new SkuAdapter(getContext());
        adapter.addSku(adapter.createSku("Get Random Recipes from Internet", "Web", "", "", R.drawable.ic_dice_red));
        adapter.addSku(adapter.createSku("Upgrade to Premium Membership to Remove Ads", "Premium Membership", "", "", R.drawable.ic_crown));
        // The last argument matches the note values onItemClick checks: "list", "slowcooker",
        // "airfryer" and "prep" open the category screen, while any other non-empty value opens
        // the collection screen.
        adapter.addSku(adapter.createBadgeSku("Pressure Cooker Cookbooks", "Collections", "http://images.example/recipe/ic_pressure_cooker.png", "list"));
        adapter.addSku(adapter.createBadgeSku("Slow Cooker Cookbooks", "Collections", "http://images.example/recipe/ic_slow_cooker.png", "slowcooker"));
        adapter.addSku(adapter.createBadgeSku("Air Fryer Cookbooks", "Collections", "http://images.example/recipe/ic_air_fryer.png", "airfryer"));
        adapter.addSku(adapter.createBadgeSku("Meal Prep Cookbooks", "Collections", "http://images.example/recipe/ic_meal_prep.png", "prep"));
        adapter.addSku(adapter.createBadgeSku("How to use Instant Pot", "Free", "http://images.example/recipe/B06X3QKWLG.png", "B06X3QKWLG"));

        adapter.addSku(adapter.createSku("1,000+ Instant Pot OFFICIAL RECIPES", "Web Site", "https://recipes.instantpot.com/", "", R.drawable.ic_instant_pot_recipe));
        adapter.addSku(adapter.createSku("Pressure Cooker Recipes - AllRecipes.com", "Web Site", "https://www.allrecipes.com/recipes/11978/everyday-cooking/cookware-and-equipment/pressure-cooker/", "", R.drawable.ic_all_recipes));
        adapter.addSku(adapter.createSku("Home Cook Pressure Cooker Recipes", "Web Site", "https://www.homecook-recipes.example/instant-pot-recipes/", "", R.drawable.ic_pressurecookrecipes));
        adapter.addSku(adapter.createSku("100 Pressure Cooker Recipes - Quick Dinner Recipes", "Web Site", "https://www.tasteofhome.com/collection/pressure-cooker-recipes/", "", R.drawable.ic_tastehome));
        adapter.addSku(adapter.createSku("How about a rating on Google Play?", "", "", "", R.drawable.ic_star_yellow_600_24dp));
    }

    private void setupList(View view) {
        ListView listView = view.findViewById(R.id.list_view);
        listView.setOnItemClickListener(this::onItemClick);
        listView.setAdapter(adapter);
        adapter.refresh();
    }

    /**
     * Branches are tried in order and the first match wins: the three fixed icons, then a
     * non-empty image URL, then the four category notes, then any other non-empty note. A row that
     * matches none of them does nothing and logs nothing.
     */
    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        DietInfo product = adapter.getSkuAt(i);
        Activity activity = getActivity();
        // Returns early when the fragment is detached, because every branch needs an activity to
        // start from.
        if (activity == null) {
            return;
        }
        if (product.getCount() == R.drawable.ic_dice_red) {
            activity.startActivity(new Intent(activity, PinRecipesActivity.class));

            logDietSelected("Random Web");
        } else if (product.getCount() == R.drawable.ic_crown) {
            startPurchase();

            logDietSelected("Premium Membership");
        } else if (product.getCount() == R.drawable.ic_star_yellow_600_24dp) {
            try {
                // Opens the store page through the market scheme. If no app handles that scheme,
                // the exception is only logged, and the rating tap is still logged below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.valberen.dietplan.pro.wwpoints")));
            } catch (ActivityNotFoundException e) {
                Log.e(logTag, "No app handles the market scheme", e);
            }

            logDietSelected("Rate");
        } else if (!TextUtils.isEmpty(product.getImageUrl())) {
            logDietSelected(product.getTitle());

            // The page address travels as "url", together with the row title and a fixed logo
            // image for the detail screen.
            Intent intent = new Intent(getActivity(), WebRecipeDetailActivity.class);
            intent.putExtra("url", product.getImageUrl());
            intent.putExtra("P_TITLE", product.getTitle());
            intent.putExtra("P_IMAGE", "https://dfbkuy5licyr9.cloudfront.net/wp-content/uploads/2019/03/website-logo-instantpot.png");
            activity.startActivity(intent);
        } else if ("list".equalsIgnoreCase(product.getNote()) || "slowcooker".equalsIgnoreCase(product.getNote()) || "airfryer".equalsIgnoreCase(product.getNote()) || "prep".equalsIgnoreCase(product.getNote())) {
            logDietSelected(product.getNote());

            Intent intent = new Intent(activity, PremiumActivity.class);
            intent.putExtra("category", product.getNote());
            activity.startActivity(intent);
        } else if (!TextUtils.isEmpty(product.getNote())) {
            logDietSelected(product.getNote());

            // Saves the row as JSON under its note only when nothing is stored for that key yet,
            // so the first saved copy is kept and later taps reuse it.
            if (TextUtils.isEmpty(AppUtils.loadPremiumString(getActivity(), product.getNote(), null))) {
                String jsonStr = gson.toJson(product);
                AppUtils.savePremiumString(getActivity(), product.getNote(), jsonStr);
            }

            Intent intent = new Intent(activity, CollectionActivity.class);
            // The collection screen receives the note under the "asin" extra.
            intent.putExtra("asin", product.getNote());
            activity.startActivity(intent);
        }
    }

    private void logDietSelected(String value) {
        AnalyticsLogger.logDietSelected(analytics, value);
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until onCreateView has run; otherwise the list is refreshed each time
        // the fragment returns to the foreground.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    private void refreshUi() {
    }

    public void setupBilling() {
        // Any exception while creating the helper or starting setup is only printed. billingReady
        // then stays false, so later purchase taps show the error toast.
        try {
            String base64EncodedPublicKey = getString(R.string.bk);
            billingHelper = new BillingHelper(getActivity(), base64EncodedPublicKey);
            billingHelper.startSetup(this::onBillingSetupFinished);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs once billing setup completes; on failure billingReady stays false.
     */
    private void onBillingSetupFinished(BillingResult result) {
        // Oh noes, there was a problem.
        if (!result.isSuccess()) {
            Log.d(logTag, "In-app Billing setup failed: " + result);
            // The message is the Play services unknown-issue text with "%1$s" replaced by the app
            // name; showMessage suppresses it when premium is already saved as owned.
            showMessage(getString(com.google.firebase.R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
        } else {
            Log.d(logTag, "In-app Billing is set up OK");
            try {
                // billingReady is set once queryInventory returns without throwing, so it marks
                // that a query was started, not that it has finished.
                billingHelper.queryInventory(inventoryListener);
                billingReady = true;
            } catch (Exception e) {
                Log.e(logTag, "IabHelper.startSetup", e);
                showMessage(getString(com.google.firebase.R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
            }
        }

        refreshUi();
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    BillingHelper.BillingListener inventoryListener = new BillingHelper.BillingListener() {
        @Override
        public void onInventoryFinished(BillingResult result, PurchaseRegistry inventory) {

            // No helper or a failed query: tell the user and stop.
            if (billingHelper == null || result.isFailure()) {
                showMessage(getString(com.google.firebase.R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
                return;
            }

            // Do we have the items?
            premiumOwned = inventory.getProduct(skuId) != null;
            // Persisting the flag lets showMessage see ownership without a new query. A product
            // missing from the inventory stores false, clearing a flag saved earlier.
            AppUtils.saveBoolean(getActivity(), skuId, premiumOwned);

            refreshUi();
        }
    };

    /**
     * Bridges the helper's purchase callback to onPurchaseFinished.
     */
    BillingHelper.PurchaseListener purchaseListener = (billingResult, purchase) -> onPurchaseFinished(billingResult, purchase);


    /**
     * Passes the result to the billing helper first; only results it does not handle go to the
     * default implementation.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On success, marks premium owned both in memory and in preferences. On failure, only shows
     * the error and leaves any saved flag as it was.
     */
    private void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d(logTag, "Purchase end");

        if (result.isFailure()) {
            showMessage(getString(com.google.firebase.R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
        } else {
            premiumOwned = true;
            AppUtils.saveBoolean(getActivity(), skuId, true);
            refreshUi();
        }
    }

    private void showMessage(String message) {
        // Reloads premiumOwned from the saved flag, defaulting to false when none is stored, so
        // only users not marked as owners see the toast.
        premiumOwned = AppUtils.loadBoolean(getActivity(), skuId, false);
        if (!premiumOwned) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void startPurchase() {
        try {
            if (!billingReady) {
                showMessage(getString(com.google.firebase.R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
                return;
            }
            // 10001 is the request code for the purchase screen, whose result comes back through
            // onActivityResult to handleActivityResult. skuId is already lowercase, so toLowerCase
            // leaves "premium" unchanged.
            billingHelper.launchPurchaseFlow(getActivity(), skuId.toLowerCase(), 10001, purchaseListener, getString(R.string.pt));

        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
            showMessage(getString(com.google.firebase.R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
        }
    }
}
