/*
 * Drives the home dashboard's tile grid and the older landing screen under Robolectric, checking
 * which screen each click starts. A click goes through clickTile, and the started intent is read
 * and cleared with StartTestData.lastStarted or lastStartedForResult. The open method then builds
 * that intent's activity, so its own redirect or hosted fragment can be checked. Each test first
 * clears GoalQuery's cached goal, because the weight tile and button choose between setup and
 * weight home from whether a filled goal exists. Camera and storage permissions are granted up
 * front, except in the test that checks the permission request itself.
 */
package com.valberen.dietplan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.HomeActivity;
import com.valberen.dietplan.common.ui.activity.HomeDashboardActivity;
import com.valberen.dietplan.common.ui.activity.MainActivity;
import com.valberen.dietplan.common.ui.activity.PointAllowanceActivity;
import com.valberen.dietplan.common.ui.activity.PointCalcListActivity;
import com.valberen.dietplan.common.ui.activity.ScanFoodActivity;
import com.valberen.dietplan.common.ui.activity.SearchFoodActivity;
import com.valberen.dietplan.common.ui.fragment.CookbookListFragment;
import com.valberen.dietplan.common.ui.fragment.FoodListFragment;
import com.valberen.dietplan.common.ui.fragment.RecipeFoodLayoutFragment;
import com.valberen.dietplan.common.ui.fragment.WorkoutsFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.InitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 2: each home tile opens its screen; job 3: the older landing screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    /**
     * Runs before each test so that a goal cached by an earlier test cannot make the weight tile
     * or button skip the first-run setup.
     */
    @Before
    public void noGoalYet() {
        StartTestData.forgetCachedGoal();
    }

    /**
     * The position must already be laid out in the grid; otherwise
     * findViewHolderForAdapterPosition returns null and this throws a NullPointerException.
     */
    static void clickTile(HomeDashboardActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lyt_parent).performClick();
    }

    /** Builds the started activity from its intent and checks that it came up. */
    static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component; action-only intents such as the rate or scan
        // ones have none, and getComponent would be null here.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create through resume, so an activity that redirects in onCreate is already
        // finishing when returned; idling the main looper then lets posted work such as fragment
        // transactions run.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Reads the fragment the host placed in R.id.container; the cast requires the host to be a
     * FragmentActivity.
     */
    static Fragment hosted(Activity host) {
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Granted at application level through the shadow, so the scan and cookbook tiles go straight
     * on instead of starting a permission request.
     */
    private static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void everyTileOpensItsScreen() throws Exception {
        grantCameraAndStorage();
        HomeDashboardActivity home = HomeDashboardTest.startHome();

        // Points hub: with no allowance yet it hands over to the allowance setup.
        clickTile(home, 0);
        // Tile 0 starts MainActivity; with no point allowance saved, opening it finishes it at
        // once and starts PointAllowanceActivity, which is read from the opened activity's own
        // start record.
        Intent hub = StartTestData.lastStarted(home);
        assertEquals(MainActivity.class.getName(), hub.getComponent().getClassName());
        Activity main = open(hub);
        assertTrue(main.isFinishing());
        assertEquals(PointAllowanceActivity.class.getName(),
                StartTestData.lastStarted(main).getComponent().getClassName());

        // Indexed by tile position; null marks tiles that start their own activity or an outside
        // intent rather than a fragment host, and only positions 1, 2, 5 and 7 are read below.
        Class<?>[] hostedTiles = {null, FoodListFragment.class, RecipeFoodLayoutFragment.class, null, null,
                WorkoutsFragment.class, null, CookbookListFragment.class};
        for (int tile : new int[]{1, 2, 5, 7}) {
            clickTile(home, tile);
            Intent intent = StartTestData.lastStarted(home);
            assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
            // CommonActivity is told which fragment to host by the f extra holding that fragment's
            // canonical class name; for example, tile 1 carries FoodListFragment's name.
            assertEquals(hostedTiles[tile].getCanonicalName(), intent.getStringExtra("f"));
            Activity common = open(intent);
            assertFalse(common.isFinishing());
            // isShown requires the fragment's view and all its ancestors to be visible and
            // attached, so this fails if the host hid its container.
            assertEquals(hostedTiles[tile], hosted(common).getClass());
            assertTrue(hosted(common).getView().isShown());
        }

        // The barcode scan is an outside activity (ZXing), asked for a result under 8003.
        clickTile(home, 3);
        ShadowActivity.IntentForResult scan = StartTestData.lastStartedForResult(home);
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals(8003, scan.requestCode);

        // Weight without a goal: the first-run setup.
        clickTile(home, 4);
        // With no cached or saved goal, the weight tile starts InitActivity; the @Before step
        // keeps this true.
        Intent weight = StartTestData.lastStarted(home);
        assertEquals(InitActivity.class.getName(), weight.getComponent().getClassName());
        assertFalse(open(weight).isFinishing());

        clickTile(home, 6);
        Intent calc = StartTestData.lastStarted(home);
        assertEquals(PointCalcListActivity.class.getName(), calc.getComponent().getClassName());
        assertFalse(open(calc).isFinishing());

        // Tile 8 fires an ACTION_VIEW intent for the store's details page of this app's package;
        // having no component, it is only inspected, not opened.
        clickTile(home, 8);
        Intent rate = StartTestData.lastStarted(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.valberen.dietplan.pro.wwpoints", rate.getDataString());
    }

    @Test
    public void aScannedBarcodeOpensItsFoodAndAnEmptyScanIsRefused() {
        grantCameraAndStorage();
        HomeDashboardActivity home = HomeDashboardTest.startHome();
        clickTile(home, 3);
        ShadowActivity.IntentForResult scan = StartTestData.lastStartedForResult(home);

        // An empty SCAN_RESULT under RESULT_OK starts nothing and only shows the failure toast.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", ""));
        assertNull(StartTestData.lastStarted(home));
        assertEquals("Failed to parse the QR code.", ShadowToast.getTextOfLatestToast());

        // A non-empty code is passed unchanged to ScanFoodActivity in the P_ID extra; the format
        // extra is supplied alongside it.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "0041196910184").putExtra("SCAN_RESULT_FORMAT", "UPC_A"));
        Intent food = StartTestData.lastStarted(home);
        assertEquals(ScanFoodActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("0041196910184", food.getStringExtra("P_ID"));
    }

    @Test
    public void scanAndCookbookTilesAskForPermissionsFirstAndGoOnWhenGranted() {
        // No permissions are granted yet, so the cookbook tile asks for them; Robolectric records
        // that runtime request as a started-for-result intent with the REQUEST_PERMISSIONS action,
        // here under 8005.
        HomeDashboardActivity home = HomeDashboardTest.startHome();
        clickTile(home, 7);
        ShadowActivity.IntentForResult ask = StartTestData.lastStartedForResult(home);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.intent.getAction());
        assertEquals(8005, ask.requestCode);

        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // Granting through the shadow as well as passing grant results keeps any permission check
        // made inside the handler true.
        grantCameraAndStorage();
        // The handler is called directly with the system's answer for 8005 and goes on to the
        // cookbook tile, a CommonActivity hosting CookbookListFragment.
        home.onRequestPermissionsResult(8005, perms, granted);
        Intent cookbooks = StartTestData.lastStarted(home);
        assertEquals(CookbookListFragment.class.getCanonicalName(), cookbooks.getStringExtra("f"));

        // With the same grants, code 8004 leads the handler to the scan path, which starts the
        // scanner for a result under 8003.
        home.onRequestPermissionsResult(8004, perms, granted);
        assertEquals(8003, StartTestData.lastStartedForResult(home).requestCode);
    }

    @Test
    public void olderLandingScreenButtonsOpenTheirScreens() {
        // Its four buttons are paired by index with the activity each should start.
        HomeActivity landing = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] buttons = {R.id.btn_diary, R.id.btn_weight, R.id.btn_calc, R.id.btn_food};
        Class<?>[] targets = {MainActivity.class, InitActivity.class, PointCalcListActivity.class, SearchFoodActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            View button = landing.findViewById(buttons[i]);
            assertTrue(button.isShown());
            button.performClick();
            // Idling lets any click handling posted to the main thread run before the start record
            // is read.
            ShadowLooper.idleMainLooper();
            // lastStarted clears the record, so each pass reads only its own button's start.
            assertEquals(targets[i].getName(), StartTestData.lastStarted(landing).getComponent().getClassName());
        }
        // With a filled goal the weight button opens the weight home instead.
        StartTestData.saveFilledGoal();
        landing.findViewById(R.id.btn_weight).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DashboardActivity.class.getName(), StartTestData.lastStarted(landing).getComponent().getClassName());
    }
}
