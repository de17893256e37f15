/*
 * Robolectric tests of the ad and upgrade paths on the weight screens. They cover the interstitial
 * requested after saving a weight, the once-a-day cap kept under PARAM_ADS_DAY and the premium
 * purchase that also closes it, the dashboard banner card, the upgrade row tied to the ad-free
 * package, and per-plan unlocking of calendar logging. Each test builds the activities it needs
 * and seeds the stored goal and weights through Fixtures where a screen expects them. After clicks
 * or data writes, each test drains the main looper so posted work has run before it asserts.
 */
package com.valberen.dietplan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valberen.dietplan.common.ui.activity.HomeDashboardActivity;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.DiscoverRecipeActivity;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.activity.event.ModeEvent;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.remote.FirebaseUtil;
import com.valberen.dietplan.weight.util.AdLoader;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.fragment.AdsBannerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The upgrade row's store link must name this package, and installing a package with this name
     * must hide the row.
     */
    private static final String AD_FREE_PACKAGE = "com.valberen.dietplan.weight.plug.ads";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clears the purchase recorded in adCapByDayAndPremium so the premium state does not reach
        // later tests that expect ads.
        com.android.vending.billing.InAppBillingService.reset();
    }

    /**
     * Reads the activity's private interstitialAd field by reflection. It returns null if the
     * activity never created an ad, and throws NoSuchFieldException if the field is renamed.
     */
    private static InterstitialAd interstitial(WeightInputActivity activity) throws Exception {
        Field field = WeightInputActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    private static void clickNavigation(Toolbar toolbar) {
        // The toolbar's navigation button is an ImageButton child; every such child is clicked, so
        // any other image button in the toolbar would be clicked too.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Runs the work the click posted, such as finishing the activity, before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    /** §14.1: saving today's weight requests an interstitial; none fills, so leaving just closes the screen. */
    @Test
    public void interstitialRequestedAfterLoggingToday() throws Exception {
        // Today's id is passed so the input screen edits the entry Fixtures saved for today.
        Weight today = Fixtures.goalAndTodayWeight(70.5);
        Intent intent = new Intent(context, WeightInputActivity.class).putExtra("PARAM_ID", today.getId());
        WeightInputActivity input = Robolectric.buildActivity(WeightInputActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        input.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();

        // The save created an ad object but it never loaded, since no ad fills in this
        // environment, so the test sees a request without a shown ad.
        InterstitialAd ad = interstitial(input);
        assertNotNull(ad);
        assertFalse(ad.isLoaded());
        clickNavigation(input.findViewById(R.id.toolbar));
        assertTrue(input.isFinishing());
        // no ad was shown, so today's cap is untouched
        assertEquals(0, AppUtils.getPrefLong(context, "PARAM_ADS_DAY", 0));
    }

    /** Rules of the daily cap: once an ad was shown today no other loads; yesterday's does not count; premium gets none. */
    @Test
    public void adCapByDayAndPremium() {
        // Built without extras; only the activity as a context for AdLoader is needed here.
        WeightInputActivity input = Robolectric.buildActivity(WeightInputActivity.class).setup().get();
        // With no PARAM_ADS_DAY stored, the cap is open and a load returns an ad object.
        assertFalse(AdLoader.isAdLimitReached(input));
        assertNotNull(AdLoader.loadInterstitialAd(input));

        // Storing today's date value as the day an ad was shown closes the cap: the limit reads
        // reached and a load returns null.
        AppUtils.setLong(context, "PARAM_ADS_DAY", AppUtils.toDateValue(new Date()));
        assertTrue(AdLoader.isAdLimitReached(input));
        assertNull(AdLoader.loadInterstitialAd(input));

        // Any earlier day, here yesterday, reopens the cap, so the check compares the stored day
        // with today.
        AppUtils.setLong(context, "PARAM_ADS_DAY", AppUtils.toDateValue(AppUtils.addDays(new Date(), -1)));
        assertFalse(AdLoader.isAdLimitReached(input));

        // the premium purchase, checked by the home screen, removes the interstitial
        com.android.vending.billing.InAppBillingService.recordPurchase("premium");
        // Only the home screen's setup matters; its controller is dropped. The stored day is still
        // yesterday after this, so the premium state alone makes the next checks report the cap
        // reached.
        Robolectric.buildActivity(HomeDashboardActivity.class).setup();
        assertTrue(AdLoader.isAdLimitReached(input));
        assertNull(AdLoader.loadInterstitialAd(input));
    }

    /** §14.2: the banner card on the dashboard sends an ad request, and is hidden while no ad shows. */
    @Test
    public void bannerCardRequestsAnAd() {
        Fixtures.goalAndTodayWeight(70);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Fragment banner = null;
        // Scans the dashboard's fragments for the banner; if more than one matched, the last one
        // found would be kept.
        for (Fragment f : dashboard.getSupportFragmentManager().getFragments()) {
            if (f instanceof AdsBannerFragment) {
                banner = f;
            }
        }
        assertNotNull(banner);
        AdView adView = banner.getView().findViewById(R.id.adView);
        // The AdView has a request in flight, yet the whole card stays GONE because no ad has
        // loaded to show.
        assertTrue(adView.isLoading());
        assertEquals(View.GONE, banner.getView().getVisibility());
    }

    /** §14.3: the upgrade row opens the ad-free package's store page, and is hidden once that package is installed. */
    @Test
    public void upgradeRowUnlessPro() {
        Fixtures.goalAndTodayWeight(70);
        ResolveInfo market = new ResolveInfo();
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.android.vending";
        market.activityInfo.name = "Store";
        // Registers an activity that resolves a market VIEW intent for this app's own package, so
        // the package manager reports a store app on the device.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())), market);

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View upgrade = dashboard.findViewById(R.id.sl_pro);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        upgrade.performClick();
        // The started activity is read only after ModeEvent(1) is posted on the default bus, so
        // the check covers both the click and that event.
        EventBus.getDefault().post(new ModeEvent(1));
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The link names AD_FREE_PACKAGE, not the app's own package used for the resolve
        // registration above.
        assertEquals("market://details?id=" + AD_FREE_PACKAGE, store.getDataString());
        dashboard.finish();

        PackageInfo adFree = new PackageInfo();
        adFree.packageName = AD_FREE_PACKAGE;
        // Once the ad-free package is installed, a newly built dashboard shows the row as GONE.
        shadowOf(context.getPackageManager()).installPackage(adFree);
        DashboardActivity pro = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(View.GONE, pro.findViewById(R.id.sl_pro).getVisibility());
    }

    /** §14.4: a diet plan's calendar logging opens only when that plan is unlocked. */
    @Test
    public void perPlanUnlock() {
        Map<String, Object> item = new HashMap<>();
        item.put("day", 1);
        item.put("time", 1);
        item.put("recipe", "Oat porridge");
        item.put("recipeNum", "r1");
        Map<String, Object> data = new HashMap<>();
        data.put("a", item);
        // Writes one plan entry keyed "a" (day 1, time 1, a recipe name and number) under the
        // Keto7 plan's data path, so the plan screen has content for that id.
        FirebaseUtil.rootRef().child("guide/recipes/diet_plans/Keto7/data").setValue(data);
        ShadowLooper.idleMainLooper();

        Intent intent = new Intent(context, DiscoverRecipeActivity.class).putExtra("PARAM_ID", "Keto7");
        DiscoverRecipeActivity plan = Robolectric.buildActivity(DiscoverRecipeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        View calendar = plan.findViewById(R.id.btn_calendar);
        assertEquals(View.VISIBLE, calendar.getVisibility());

        calendar.performClick();
        ShadowLooper.idleMainLooper();
        // While the plan is locked, a calendar click opens no date picker; the latest dialog may
        // be null or another kind.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);

        // The unlock flag is stored under keto7 in lower case, while the plan id passed to the
        // screen is Keto7.
        AppUtils.putBoolean(context, "keto7", true);
        calendar.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }
}
