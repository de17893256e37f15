/*
 * Builds the home dashboard. The top card shows a random recipe cover or, once enough weights are
 * saved, a weight trend chart. Below it are a daily quote and a two-column grid of category tiles,
 * each of which opens another screen. onCreate finds the cover and quote views first, because the
 * recipe card and home-view setup write into them, then loads ads and starts billing. Billing runs
 * as a chain of callbacks, from setup to purchase query, and caches the premium flag so a later
 * failure can fall back to it. Barcode and cookbook tiles share permission request codes with
 * onPermissionsGranted, and scan results return through onActivityResult under code 8003.
 */
package com.valberen.dietplan.common.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.folioreader.FolioReader;
import com.valberen.dietplan.pro.wwpoints.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.valberen.dietplan.common.billing.BillingHelper;
import com.valberen.dietplan.common.billing.BillingResult;
import com.valberen.dietplan.common.billing.PurchaseRegistry;
import com.valberen.dietplan.common.db.dao.ItemQuery;
import com.valberen.dietplan.common.db.entity.Item;
import com.valberen.dietplan.common.service.UpgradeData;
import com.valberen.dietplan.common.ui.adapter.CategoryAdapter;
import com.valberen.dietplan.common.ui.adapter.WeightSparkAdapter;
import com.valberen.dietplan.common.ui.shop.CategoryLoader;
import com.valberen.dietplan.common.ui.fragment.CookbookListFragment;
import com.valberen.dietplan.common.ui.fragment.FoodListFragment;
import com.valberen.dietplan.common.ui.fragment.RecipeFoodLayoutFragment;
import com.valberen.dietplan.common.ui.fragment.RecipePointDetailFragment;
import com.valberen.dietplan.common.ui.fragment.WorkoutsFragment;
import com.valberen.dietplan.common.ui.model.CategoryEntry;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.FoodDataLoader;
import com.valberen.dietplan.common.util.PermissionHelper;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.InitActivity;
import com.robinhood.spark.SparkView;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeDashboardActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private ImageView coverView;
    private TextView quoteView;
    /**
     * Random recipe shown on the cover card; fetched in setupRecipeCard and read again when the
     * card is tapped, so it stays null if the query finds no item with an image.
     */
    private Item recipeItem;
    private FirebaseAnalytics analytics;
    /**
     * Set from the purchase query or from the cached preference in showBillingError; ads setup
     * does not read it and checks AppUtils.isItemUnlocked instead.
     */
    private boolean isPremium = false;
    private String tag = "Billing";
    /**
     * Used both as the entry name looked up in the purchase registry and as the preference key for
     * the cached flag.
     */
    private String premiumKey = "premium";
    private BillingHelper billingHelper;
    // Callback for when the owned purchases have been queried
    BillingHelper.BillingListener billingListener = new BillingHelper.BillingListener() {
        // Last step of the billing chain, reached from onBillingSetupFinished through
        // queryPurchases.
        @Override
        public void onPurchasesQueried(BillingResult result, PurchaseRegistry registry) {
            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null || result.isFailure()) {
                // Builds the error text from the Play services unknown-issue string by replacing
                // its %1$s placeholder with the app name.
                showBillingError(getString(com.google.firebase.R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
                return;
            }
            // Premium means an entry named premium is owned; the result is persisted so
            // showBillingError can use it when a later billing attempt fails.
            isPremium = registry.hasEntry(premiumKey);
            AppUtils.saveBoolean(HomeDashboardActivity.this,premiumKey,isPremium);

        }
    };



    /**
     * Order matters: coverView and quoteView must be found before setupRecipeCard and
     * setupHomeViews write into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);

        coverView = (ImageView) findViewById(R.id.cover);
        quoteView = (TextView) findViewById(R.id.quote);
        analytics = FirebaseAnalytics.getInstance(this);

        setupRecipeCard();
        setupHomeViews();
        setupAds();
        setupBilling();
    }

    /**
     * Setup billing
     */
    public void setupBilling() {
        // Starts the asynchronous chain of setup, then onBillingSetupFinished, then
        // queryPurchases; an exception while building the helper or starting setup is printed and
        // swallowed, so the dashboard still opens.
        try {
            String base64EncodedPublicKey = getString(R.string.bk);
            billingHelper = new BillingHelper(this, base64EncodedPublicKey);
            billingHelper.startSetup(result -> onBillingSetupFinished(result));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Callback for when setup process is finished
    private void onBillingSetupFinished(BillingResult result) {
        // On failure no purchase query is made; the user sees a toast unless the cached flag
        // already says premium.
        if (!result.isSuccess()) {
            Log.d(tag, "In-app Billing setup failed: " + result);

            showBillingError(getString(com.google.firebase.R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
        } else {
            Log.d(tag, "In-app Billing is set up OK");
            try {
                billingHelper.queryPurchases(billingListener);
            } catch (Exception e) {
                Log.e(tag, "IabHelper.startSetup", e);
                showBillingError(getString(com.google.firebase.R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
            }
        }
    }

    /**
     * Refreshes isPremium from the cached preference, defaulting to false, and shows the toast
     * only to users not already known to be premium, so a failed check does not bother a past
     * buyer.
     */
    private void showBillingError(final String msg) {
        isPremium = AppUtils.loadBoolean(this,premiumKey,false);
        if(!isPremium) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Setup ads
     */
    private void setupAds() {
        // Any exception while initialising or loading ads is printed and ignored so the dashboard
        // still opens.
        try {
            //Check if app is premium
            if (AppUtils.isItemUnlocked(this, "premium"))
                return;

            //Setup admob
            MobileAds.initialize(this);
            AdRequest adRequest = new AdRequest.Builder().build();
            //Loading banner ad
            AdView adView = (AdView) findViewById(R.id.ad_view);
            adView.loadAd(adRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupHomeViews() {
        // If the food database is not ready, UpgradeData is started as a service; the rest of the
        // setup continues without waiting for it.
        if (!FoodDataLoader.isDatabaseReady()) {
            startService(new Intent(HomeDashboardActivity.this, UpgradeData.class));
        }

        // More than three saved weights, so four or more, switch the card to the trend chart; with
        // 0 to 3 the recipe cover, quote, mask and open icon show instead.
        boolean hasWeight = WeightRepository.countAll() > 3;
        if (hasWeight) {
            SparkView sparkView = (SparkView) findViewById(R.id.spark_view);
            sparkView.setLineWidth(12);
            WeightSparkAdapter weightSparkAdapter = new WeightSparkAdapter();
            weightSparkAdapter.loadWeights();
            sparkView.setAdapter(weightSparkAdapter);
        }

        // The two groups are toggled as opposites, so only one of chart or cover card is visible
        // at a time.
        findViewById(R.id.spark_view).setVisibility(hasWeight ? View.VISIBLE : View.GONE);
        findViewById(R.id.spark_view_text).setVisibility(hasWeight ? View.VISIBLE : View.GONE);
        findViewById(R.id.ic_recipe_open).setVisibility(!hasWeight ? View.VISIBLE : View.GONE);
        findViewById(R.id.quote).setVisibility(!hasWeight ? View.VISIBLE : View.GONE);
        findViewById(R.id.mask_view).setVisibility(!hasWeight ? View.VISIBLE : View.GONE);
        findViewById(R.id.cover).setVisibility(!hasWeight ? View.VISIBLE : View.GONE);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two columns, with light grey dividers added in both directions to draw a grid between
        // tiles.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration horizontalDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.HORIZONTAL);
        Drawable horizontalDivider = new ColorDrawable(Color.LTGRAY);
        horizontalDecoration.setDrawable(horizontalDivider);
        recyclerView.addItemDecoration(horizontalDecoration);

        DividerItemDecoration verticalDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        Drawable verticalDivider = new ColorDrawable(Color.LTGRAY);
        verticalDecoration.setDrawable(verticalDivider);
        recyclerView.addItemDecoration(verticalDecoration);

        // Nested scrolling is turned off, so the grid does not scroll separately from its
        // container.
        recyclerView.setNestedScrollingEnabled(false);
        List<CategoryEntry> data = CategoryLoader.loadCategories(this);
        CategoryAdapter adapter = new CategoryAdapter(this, data);

        recyclerView.setAdapter(adapter);
        // Clicks are routed by tile position to onCategoryClick.
        adapter.setClickListener((view, category, position) -> onCategoryClick(view, category, position));
        String[] quotes = getResources().getStringArray(R.array.weight_loss_quotes);
        try {
            // One quote per day of the month: day 1 uses index 0 and day 31 uses index 30; if the
            // array has fewer entries, the out-of-range index is caught and the first quote is
            // shown.
            String quote = quotes[Calendar.getInstance().get(Calendar.DAY_OF_MONTH)-1];
            quoteView.setText(quote);
        }catch (Exception ex){
            quoteView.setText(quotes[0]);
        }

    }

    /**
     * Destinations are chosen by adapter position, not by the category object, so reordering the
     * loaded categories changes what each tile opens; positions above 8 do nothing. Fragment
     * screens open in CommonActivity with the fragment's canonical class name under the extra f.
     */
    private void onCategoryClick(View view, CategoryEntry category, int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(HomeDashboardActivity.this, MainActivity.class));
                AnalyticsLogger.logEvent(analytics,"dashboard_point","dashboard_point");
                break;
            case 1:
                Intent foodIntent = new Intent(HomeDashboardActivity.this, CommonActivity.class);
                foodIntent.putExtra("f", FoodListFragment.class.getCanonicalName());
                startActivity(foodIntent);
                AnalyticsLogger.logEvent(analytics,"dashboard_food","dashboard_food");
                break;
            case 2:
                Intent recipeIntent = new Intent(HomeDashboardActivity.this, CommonActivity.class);
                recipeIntent.putExtra("f", RecipeFoodLayoutFragment.class.getCanonicalName());
                startActivity(recipeIntent);
                AnalyticsLogger.logEvent(analytics,"dashboard_search","dashboard_search");
                break;
                                    case 3:
                                        // Only missing permissions are returned, so an empty array
                                        // means the scanner can start now; otherwise request code
                                        // 8004 leads back through onPermissionsGranted, which
                                        // starts the same scan.
                                        String[] scanPerms = PermissionHelper.getMissingScanPermissions(this);
                                        if (scanPerms.length == 0) {
                                            IntentIntegrator integrator = new IntentIntegrator(this);
                                            // Scans one-dimensional barcodes with camera 0;
                                            // request code 8003 is what onActivityResult matches
                                            // on.
                                            integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                                            integrator.setPrompt("Scan a barcode");
                                            integrator.setCameraId(0);
                                            integrator.setBeepEnabled(true);
                                            integrator.setBarcodeImageEnabled(true);
                                            integrator.setRequestCode(8003);
                                            integrator.initiateScan();
                                            AnalyticsLogger.logEvent(analytics,"dashboard_scan","dashboard_scan");
                                        } else {
                                            // Do not have permissions, request them now
                                            ActivityCompat.requestPermissions(this, scanPerms,
                                                    8004);
                                        }

                break;
            case 4:
                // Without a saved goal the user is sent to setup first; the analytics event is
                // logged only for the dashboard path.
                if (GoalQuery.getGoal() == null) {
                    startActivity(new Intent(HomeDashboardActivity.this, InitActivity.class));
                } else {
                    startActivity(new Intent(HomeDashboardActivity.this, DashboardActivity.class));
                    AnalyticsLogger.logEvent(analytics,"dashboard_weight","dashboard_weight");

                }
                break;
            case 5:
                Intent workoutIntent = new Intent(HomeDashboardActivity.this, CommonActivity.class);
                workoutIntent.putExtra("f", WorkoutsFragment.class.getCanonicalName());
                startActivity(workoutIntent);
                AnalyticsLogger.logEvent(analytics,"dashboard_fitness","dashboard_fitness");
                break;
            case 6:
                startActivity(new Intent(HomeDashboardActivity.this, PointCalcListActivity.class));
                AnalyticsLogger.logEvent(analytics,"dashboard_calc","dashboard_calc");
                break;
            case 7:
                // Checks for permission
                String[] perms = PermissionHelper.getMissingCookbookPermissions(this);
                // Request code 8005 makes onPermissionsGranted open the cookbook once the user
                // grants access.
                if (perms.length == 0) {
                    try {
                        // Has Permissions, launch activity
                        Intent cookbookIntent = new Intent(HomeDashboardActivity.this, CommonActivity.class);
                        cookbookIntent.putExtra("f", CookbookListFragment.class.getCanonicalName());
                        startActivity(cookbookIntent);
                        AnalyticsLogger.logEvent(analytics,"dashboard_cookbook","dashboard_cookbook");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Do not have permissions, request them now
                    ActivityCompat.requestPermissions(this, perms,
                            8005);
                }
                break;

            case 8:
                // Opens this package's store listing through a market URI.
                Intent appIntent = new Intent(Intent.ACTION_VIEW);
                appIntent.setData(Uri.parse("market://details?id=com.valberen.dietplan.pro.wwpoints"));
                startActivity(appIntent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FolioReader.clear();
    }

    /**
     * Only successful results for request code 8003 are handled; cancelled scans and other codes
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8003:
                    // Missing data or extras return silently, without a toast.
                    if (data == null || data.getExtras() == null)
                        return;
                    // Parsing bar code reader result
                    IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
                    String contents = result.getContents();
                    // A non-empty barcode opens the food lookup; an empty one shows a failure
                    // toast.
                    if (!TextUtils.isEmpty(contents)) {
                        openScanFood(contents);
                    } else {
                        Toast.makeText(this, "Failed to parse the QR code.", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * Logs the scan and passes the raw barcode text to ScanFoodActivity under P_ID.
     */
    private void openScanFood(String contents) {
        AnalyticsLogger.logEvent(analytics,"scan_food","scan_food");
        Intent intent = new Intent(this, ScanFoodActivity.class);
        intent.putExtra("P_ID", contents);
        startActivity(intent);
    }

    /**
     * Hands the grant results to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Resumes the action that asked for permission: 8005 opens the cookbook and 8004 starts the
     * barcode scan under code 8003; the cookbook path here logs no analytics event.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (8005 == requestCode) {
            Intent cookbookIntent = new Intent(this, CommonActivity.class);
            cookbookIntent.putExtra("f", CookbookListFragment.class.getCanonicalName());
            startActivity(cookbookIntent);
        } else if (8004 == requestCode) {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
            integrator.setPrompt("Scanning Barcode...");
            integrator.setCameraId(0);
            integrator.setBeepEnabled(true);
            integrator.setBarcodeImageEnabled(true);
            integrator.setRequestCode(8003);
            integrator.initiateScan();
            AnalyticsLogger.logEvent(analytics,"dashboard_scan","dashboard_scan");
        }
    }

    /**
     * A denial does nothing; because the tiles check missing permissions again on each tap,
     * tapping again asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Fetches a random recipe with an image only if none is held yet, loads the image over a
     * placeholder, and wires the card click; any failure is printed so the dashboard still opens.
     */
    private void setupRecipeCard() {
        try {
            //Checks recipeItem
            if (recipeItem == null) {
                recipeItem = ItemQuery.getRandomItemWithImage();
            }
            //If it has an image, load it into the cover
            if (recipeItem != null && !TextUtils.isEmpty(recipeItem.getImage())) {
                // The stored image value is a path appended to a fixed base URL.
                String url = "http://recipes.example/" + recipeItem.getImage();
                Picasso.with(this).load(url).placeholder(R.drawable.img_home_dashboard).into(coverView);
            }
            findViewById(R.id.recipe).setOnClickListener(v -> onRecipeClick(v));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing without a recipe; otherwise opens the recipe detail fragment with the item's
     * number under P_ID.
     */
    private void onRecipeClick(View view) {
        if (recipeItem == null)
            return;
        Intent intent = new Intent(this, CommonActivity.class);
        intent.putExtra("f", RecipePointDetailFragment.class.getCanonicalName());
        intent.putExtra("P_ID", recipeItem.getNo());
        startActivity(intent);

    }
}
