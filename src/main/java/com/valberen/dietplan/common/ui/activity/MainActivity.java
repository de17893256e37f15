/*
 * Hosts the main screen, a ViewPager of fragments kept in step with a bottom navigation bar. Three
 * navigation items switch pages, and the weight item opens a separate activity. Before building
 * the UI, onCreate starts billing, which caches the premium flag under the same preference key as
 * the dashboard. It then checks that the daily and weekly point allowances are set. While started,
 * the activity is registered on the EventBus and switches pages in response to MapEvent and
 * IntValueEvent posts. Barcode scanning starts in cameraTask under permission code 8004, and its
 * result arrives in onActivityResult under 8003.
 */
package com.valberen.dietplan.common.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.valberen.dietplan.pro.wwpoints.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.valberen.dietplan.common.billing.BillingHelper;
import com.valberen.dietplan.common.billing.BillingResult;
import com.valberen.dietplan.common.billing.PurchaseRegistry;
import com.valberen.dietplan.common.ui.adapter.MainPagerAdapter;
import com.valberen.dietplan.common.ui.event.CountEvent;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.ui.event.MapEvent;
import com.valberen.dietplan.weight.widget.NonSwipeableViewPager;
import com.valberen.dietplan.common.util.AnalyticsLogger;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.InitActivity;

import java.util.List;

import de.greenrobot.event.EventBus;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private NonSwipeableViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private BottomNavigationView bottomNavigation;
    private FirebaseAnalytics analytics;
    private boolean isPremium = false;
    private String tag = "Billing";
    private String premiumKey = "premium";
    private BillingHelper billingHelper;

    /**
     * Saves whether an entry named premium is owned; a failed query or missing helper falls back
     * to the cached flag through showBillingError.
     */
    BillingHelper.BillingListener billingListener = new BillingHelper.BillingListener() {
        @Override
        public void onPurchasesQueried(BillingResult result, PurchaseRegistry registry) {
            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null || result.isFailure()) {
                showBillingError(getString(com.google.firebase.R.string.common_google_play_services_unknown_issue).replace("%1$s", getString(R.string.app_name)));
                return;
            }
            isPremium = registry.hasEntry(premiumKey);
            AppUtils.saveBoolean(MainActivity.this,premiumKey,isPremium);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Billing starts before analytics is assigned; the billing callbacks do not use analytics.
        setupBilling();
        analytics = FirebaseAnalytics.getInstance(this);
        //Checks allowances
        checkAllowances();

        //Setups toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        //Finds key views
        viewPager = (NonSwipeableViewPager) findViewById(R.id.vpPager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side alive, so switching tabs does not rebuild their
        // fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position)
            {
                // Maps page index to navigation item: 0 discover, 1 food, 2 calendar; other pages
                // leave the selection unchanged.
                if(position == 0){
                    bottomNavigation.setSelectedItemId(R.id.navigation_discover);
                }else if(position == 1){
                    bottomNavigation.setSelectedItemId(R.id.navigation_food);
                }else if(position == 2){
                    bottomNavigation.setSelectedItemId(R.id.navigation_calendar);
                }
            }


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        bottomNavigation = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            return onBottomNavSelected(item);
        });

    }


    /**
     * Page items return true so they show as selected. The weight item opens InitActivity when no
     * goal is saved and DashboardActivity when one is. It returns false so the highlight stays on
     * the current page.
     */
    private boolean onBottomNavSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_calendar:
                viewPager.setCurrentItem(2);
                return true;
            case R.id.navigation_discover:
                viewPager.setCurrentItem(0);
                return true;
            case R.id.navigation_food:
                viewPager.setCurrentItem(1);
                return true;
            case R.id.navigation_weight:
                if (GoalQuery.getGoal() == null) {
                    startActivity(new Intent(this, InitActivity.class));
                } else {
                    startActivity(new Intent(this, DashboardActivity.class));
                }
                return false;
        }

        return false;
    }

    /**
     * Setup billing
     */
    public void setupBilling() {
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

    private void showBillingError(final String msg) {
        isPremium = AppUtils.loadBoolean(this,premiumKey,false);
        if(!isPremium) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If either allowance is 0, the user is sent to PointAllowanceActivity and this activity
     * finishes; finish() does not end onCreate, so the toolbar and pager are still set up before
     * the activity closes.
     */
    private void checkAllowances() {
        long dailyAllowance = PointSettings.getDailyAllowance(this);
        long weeklyAllowance = PointSettings.getWeeklyAllowance(this);

        if (dailyAllowance == 0 || weeklyAllowance == 0) {
            startActivity(new Intent(MainActivity.this, PointAllowanceActivity.class));
            this.finish();
        }
    }

    public void onEventMainThread(CountEvent event) {
        event.getCount();
    }

    @Override
    public void onBackPressed() {
        // Back from any page other than the first returns to page 0 before the activity can be
        // left.
        if(viewPager.getCurrentItem() > 0){
            viewPager.setCurrentItem(0);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the same page-to-item mapping so the bar matches the current page when the
        // activity comes back to the front; any exception is printed and ignored.
        try {
            if (bottomNavigation != null) {
                if(viewPager != null){
                    int index = viewPager.getCurrentItem();
                    if(index == 0){
                        bottomNavigation.setSelectedItemId(R.id.navigation_discover);
                    }else if(index == 1){
                        bottomNavigation.setSelectedItemId(R.id.navigation_food);
                    }else if(index == 2){
                        bottomNavigation.setSelectedItemId(R.id.navigation_calendar);
                    }
                }

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop, so the handlers below never run
        // while the activity is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregisters before calling super, the reverse of the order used in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(MapEvent event) {
        // Event id 401 returns to the first page with a smooth scroll.
        if (event.getId() == 401) {
            viewPager.setCurrentItem(0,true);
        }
    }

    public void onEventMainThread(IntValueEvent event) {
        // Value 102 is a page switch whose second value is the target page; targets at or beyond
        // the adapter's page count are ignored.
        if (event.getValue() == 102
                && event.getSecondValue() < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(event.getSecondValue());
        }
    }


    /**
     * Handles only successful scans under request 8003: missing data returns silently and empty
     * contents show a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // call the superclass method first
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8003:
                    if (data == null || data.getExtras() == null)
                        return;
                    // Parsing bar code reader result
                    IntentResult result = IntentIntegrator.parseActivityResult(resultCode, data);
                    String contents = result.getContents();
                    if (!TextUtils.isEmpty(contents)) {
                        openScanFood(contents);
                    } else {
                        Toast.makeText(this, "Failed to parse the bar code.", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    /**
     * Same handoff as on the dashboard: logs the scan and opens ScanFoodActivity with the barcode
     * under P_ID.
     */
    private void openScanFood(String contents) {
        AnalyticsLogger.logEvent(analytics,"scan_food","scan_food");
        Intent intent = new Intent(this, ScanFoodActivity.class);
        intent.putExtra("P_ID", contents);
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forward results to EasyPermissions
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A grant for request 8002 is posted as IntValueEvent 101; this activity's own handler
        // reacts only to 102, so it does not act on it here.
        if (8002 == requestCode) {
            IntValueEvent.post(101);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * EasyPermissions calls this again once every permission asked for under 8004 is granted. With
     * the camera allowed, it starts a one-dimensional scan whose result returns under 8003.
     * Otherwise it requests the camera with a rationale message.
     */
    @AfterPermissionGranted(8004)
    public void cameraTask() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Have permission, do the thing!
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
            integrator.setPrompt("Scan a barcode");
            integrator.setCameraId(0);
            integrator.setBeepEnabled(true);
            integrator.setBarcodeImageEnabled(true);
            integrator.setRequestCode(8003);
            integrator.initiateScan();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(this, "Need ope camera permission.", 8004,
                    Manifest.permission.CAMERA);
        }
    }
}
