/*
 * Shows either a recipe page or a food detail page in one container. Recipe content sits behind a
 * mask, and an interstitial ad may show on leaving unless the premium item is unlocked. onCreate
 * reads the extras, starts ad loading, styles the ad and premium views and sets the mask, then
 * picks the fragment from P_FOOD_RECIPE. The value "recipe" gives a recipe page, "food" or
 * "custom" a food detail page, and anything else closes the activity. The premium check is
 * repeated in initAds, the mask update and onBackPressed, and the intent's ads flag decides how
 * often onBackPressed shows the interstitial.
 */
package com.valberen.dietplan.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.valberen.dietplan.common.ui.fragment.FoodDetailFragment;
import com.valberen.dietplan.common.ui.fragment.RecipePageFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

public class FoodRecipeDetailActivity extends BaseActivity {

    /**
     * Stays null when premium is unlocked, and also when ad setup throws before the ad is created;
     * the back-press code checks for null.
     */
    private InterstitialAd interstitialAd;
    private Boolean adsEnabled;
    private View recipeMask;
    /**
     * Key passed to AppUtils.isItemUnlocked for every premium check in this class.
     */
    private String premiumTag = "premium";
    /**
     * An empty or missing value hides the recipe mask whatever the premium state.
     */
    private String adAsin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipe_detail_layout);
        adsEnabled = getBooleanExtra("P_ADS");
        String paramId = getStringExtra("P_ID");
        String paramPointType = getStringExtra("PARAM_POINT_TYPE");
        adAsin = getStringExtra("asin");
        // Ads and views are set up before the extras are checked, so this work runs even when the
        // activity then finishes.
        initAds();
        setupAdViews();
        buildLoadingDialog();

        String foodRecipe = getStringExtra("P_FOOD_RECIPE");
        if (TextUtils.isEmpty(paramId) || TextUtils.isEmpty(foodRecipe)) {
            finish();
            return;
        }
        Fragment fragment = null;
        if ("recipe".equals(foodRecipe)) {
            RecipePageFragment recipePageFragment = new RecipePageFragment();
            fragment = recipePageFragment;
            recipePageFragment.setRecipeId(paramId);
            recipePageFragment.setPointType(paramPointType);
        } else if ("food".equals(foodRecipe) || "custom".equals(foodRecipe)) {
            FoodDetailFragment foodDetailFragment = new FoodDetailFragment();
            fragment = foodDetailFragment;
            foodDetailFragment.loadFood(paramId);
            // For food pages the PARAM_POINT_TYPE extra is passed as the date key, while recipe
            // pages receive it as the point type.
            foodDetailFragment.setDateKey(paramPointType);
        }
        if (fragment == null) {
            finish();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragment).commit();
    }

    private void updateMaskVisibility() {
        // The mask is visible only for a user without premium who has a non-empty asin; in every
        // other case it is gone.
        recipeMask.setVisibility(AppUtils.isItemUnlocked(this, premiumTag) || TextUtils.isEmpty(adAsin)
                ? View.GONE : View.VISIBLE);
    }

    private void setupAdViews() {
        // These lookups need the layout set in onCreate, so this method must run after
        // setContentView.
        FontManager.applyMuseoSlab(findViewById(R.id.title));
        FontManager.applyMuseoSlab(findViewById(R.id.ad_text));
        FontManager.applyMuseoSlab(findViewById(R.id.ad_btn_label));
        FontManager.applyMuseoSlab(findViewById(R.id.premium_text));
        FontManager.applyMuseoSlab(findViewById(R.id.premium_btn_label));
        recipeMask = findViewById(R.id.recipe_mask);
        updateMaskVisibility();
    }

    private void initAds() {
        try {
            // Unlocked users skip ad initialisation entirely, which leaves interstitialAd null.
            if (AppUtils.isItemUnlocked(this, premiumTag)) {
                return;
            }
            MobileAds.initialize(this);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.ads_unit_interstitial_scan));
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Premium users leave without any ad.
        if (AppUtils.isItemUnlocked(this, premiumTag)) {
            super.onBackPressed();
            return;
        }
        // The count defaults to 1 when nothing is stored. With 1, 1 % 5 is 1 and no ad shows; with
        // 5 or 10 the remainder is 0 and a loaded ad is shown.
        long recipeViewCount = AppUtils.loadLong(this, "recipe_view_count", 1L);
        if (!adsEnabled) {
            // Without the ads flag, show an interstitial only on every fifth recipe view
            if (recipeViewCount % 5 == 0) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        } else {
            // With the ads flag set, the interstitial, when set up, is shown on every back press.
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        }
        super.onBackPressed();
    }

    private void buildLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_loading);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
