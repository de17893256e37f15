/*
 * Runs whole screens under Robolectric to check backup and restore, settings, store links and
 * premium billing. Each test starts activities through start, which records them so tearDown can
 * shut them down. Work that finishes on other threads is awaited with waitFor, which polls while
 * running the main looper. The billing service used here is a test double: setUp and tearDown
 * reset it, and tests shape its answers with recordPurchase and setAvailable. Helpers create diary
 * and weight rows, simulate the file picker's answer and search view trees for text.
 */
package com.valberen.dietplan.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.android.vending.billing.InAppBillingService;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.valberen.dietplan.common.db.dao.PlanItemQuery;
import com.valberen.dietplan.common.db.entity.PlanItem;
import com.valberen.dietplan.common.ui.activity.CommonActivity;
import com.valberen.dietplan.common.ui.activity.HomeDashboardActivity;
import com.valberen.dietplan.common.ui.activity.PremiumActivity;
import com.valberen.dietplan.common.ui.activity.SettingsActivity;
import com.valberen.dietplan.common.ui.activity.UnlockActivity;
import com.valberen.dietplan.common.ui.fragment.BackupRestoreFragment;
import com.valberen.dietplan.common.ui.fragment.BookContentFragment;
import com.valberen.dietplan.common.ui.fragment.MoreFragment;
import com.valberen.dietplan.common.ui.fragment.SkuListFragment;
import com.valberen.dietplan.common.util.AppUtils;
import com.valberen.dietplan.common.util.BackupHelper;
import com.valberen.dietplan.common.util.PointSettings;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    private static final String PLAY_TROUBLE = "is having trouble with Google Play services";
    /**
     * Every controller made by start, so tearDown can destroy each one and none carries over to
     * the next test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears any purchase or availability a previous test set on the billing double.
        com.android.vending.billing.InAppBillingService.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the folders it resolved in a static cache; each test has new folders.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Runs the rest of the lifecycle so each activity started during the test is torn
            // down.
            c.pause().stop().destroy();
        }
        com.android.vending.billing.InAppBillingService.reset();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. Idling the looper
        // afterwards runs anything those callbacks posted before the test inspects the screen.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private static void click(View v) {
        // performClick returns true only when a click listener ran, so a view without one fails
        // here. Idling the looper then runs the work the listener posted.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, 20 ms apart, which is about six seconds. On timeout it returns
        // quietly, and the assertion that follows reports the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static boolean shows(View v, String text) {
        // A hidden view hides its whole subtree, so only text the user could see counts.
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static PlanItem diary(long day, String title, long points) {
        // Uses the same first constructor value that the queries below pass, so listItemsByDay and
        // listItemsPage find these rows.
        PlanItem item = new PlanItem(99999999L, day, 1);
        item.setTitle(title);
        // Derives a food number from the points: 3 points gives "F3".
        item.setFoodNo("F" + points);
        item.setPoints(points);
        item.setFoodServingNum(1);
        item.save();
        return item;
    }

    private static void weight(long day, double kg) {
        Weight w = new Weight();
        w.setDateAdded(day);
        w.setWeightOrigin(kg);
        w.save();
    }

    /** The picker's answer for a file, as the nononsense picker hands it back. */
    private static Intent picked(File file) {
        // Builds a content Uri whose path is the file's absolute path under the provider's root
        // segment. This is the form the restore code receives from the picker.
        return new Intent().setData(Uri.parse("content://com.valberen.dietplan.pro.wwpoints.provider/root" + file.getAbsolutePath()));
    }

    /** The file pickers started for a result since the last call. */
    private static List<ShadowActivity.IntentForResult> pickers(Activity a) {
        List<ShadowActivity.IntentForResult> found = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        // Drains every start-for-result and keeps only picker launches. A later call therefore
        // sees only launches made after this one.
        while ((next = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(FilePickerActivity.class.getName())) {
                found.add(next);
            }
        }
        return found;
    }

    private static File latest(File folder, String prefix) {
        File found = null;
        // Returns the last matching name in listing order. Each test writes at most one backup per
        // prefix, so that is the only match.
        for (File f : folder.listFiles()) {
            if (f.getName().startsWith(prefix)) found = f;
        }
        return found;
    }

    /** J40: diary and weights are backed up to CSV files, shared, and restored from picked files. */
    @Test
    public void diaryAndWeightsBackUpAndRestoreThroughThePicker() throws Exception {
        diary(20240105, "Oats, with milk", 3);
        diary(20240105, "Apple", 0);
        weight(20240101, 80.5);
        weight(20240108, 79.0);

        CommonActivity screen = start(CommonActivity.class, new Intent().putExtra("f", BackupRestoreFragment.class.getName()));
        // The backup runs off the main thread and ends by starting a share intent, which is why
        // the test waits for one.
        click(screen.findViewById(R.id.point_backup_layout));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/csv", share.getType());
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.valberen.dietplan.pro.wwpoints.service.GenericFileProvider", shared.getAuthority());
        File points = latest(screen.getExternalFilesDir(null), "ww_backup_point_");
        // Two diary rows give two lines, so the points file has one line per row and no header
        // line.
        assertEquals(2, Files.readAllLines(points.toPath()).size());

        click(screen.findViewById(R.id.weight_backup_layout));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertNotNull(shadowOf(screen).getNextStartedActivity());
        File weights = latest(screen.getExternalFilesDir(null), "ww_backup_weight_");
        assertEquals(2, Files.readAllLines(weights.toPath()).size());

        // Empties both tables, so the counts after restore come only from the backup files.
        new Delete().from(PlanItem.class).execute();
        new Delete().from(Weight.class).execute();

        click(screen.findViewById(R.id.point_restore_layout));
        List<ShadowActivity.IntentForResult> opened = pickers(screen);
        // A single tap must launch exactly one picker; duplicate launches would show up here.
        assertEquals("one tap opens one picker", 1, opened.size());
        ShadowActivity.IntentForResult pointPicker = opened.get(0);
        shadowOf(screen).receiveResult(pointPicker.intent, Activity.RESULT_OK, picked(points));
        waitFor(() -> PlanItemQuery.countAllItems() == 2);
        List<PlanItem> restored = PlanItemQuery.listItemsByDay(99999999L, 20240105);
        assertEquals(2, restored.size());
        // Rows come back ordered by title. The comma inside "Oats, with milk" does not survive the
        // CSV round trip, so the title reads "Oats with milk".
        assertEquals("Apple", restored.get(0).getTitle());
        assertEquals("Oats with milk", restored.get(1).getTitle());
        assertEquals(3, restored.get(1).getPoints());

        click(screen.findViewById(R.id.weight_restore_layout));
        opened = pickers(screen);
        assertEquals(1, opened.size());
        ShadowActivity.IntentForResult weightPicker = opened.get(0);
        shadowOf(screen).receiveResult(weightPicker.intent, Activity.RESULT_OK, picked(weights));
        waitFor(() -> WeightRepository.countAll() == 2);
        assertEquals(2, WeightRepository.countAll());
        // Restoring weights leaves the two restored diary rows untouched.
        assertEquals(2, PlanItemQuery.countAllItems());
    }

    /** CSV round trip: each diary row is written once and read back with its values. */
    @Test
    public void csvRoundTripKeepsEachRowOnce() {
        Activity context = start(CommonActivity.class, new Intent().putExtra("f", MoreFragment.class.getName()));
        // Spreads 60 rows over 28 days: the day offset is (i % 28) + 1, so i = 1 gets offset 2 and
        // i = 28 gets offset 1.
        for (int i = 1; i <= 60; i++) diary(20240100 + (i % 28) + 1, "Item " + i, i);
        File csv = BackupHelper.backupPlan(context);
        new Delete().from(PlanItem.class).execute();
        assertTrue(BackupHelper.restorePlan(csv));
        assertEquals(60, PlanItemQuery.countAllItems());
        // The first two pages together must hold all 60 rows, so paging loses none of them.
        assertEquals(60, PlanItemQuery.listItemsPage(99999999L, 1).size() + PlanItemQuery.listItemsPage(99999999L, 2).size());
    }

    /** A malformed row stops the restore with a failure; rows before it stay. */
    @Test
    public void malformedCsvRowFailsTheRestore() throws Exception {
        CommonActivity screen = start(CommonActivity.class, new Intent().putExtra("f", BackupRestoreFragment.class.getName()));
        File csv = new File(screen.getExternalFilesDir(null), "broken.csv");
        try (FileWriter w = new FileWriter(csv)) {
            // The second line has only three fields. The first and third lines are complete rows.
            w.write("20240105,F1,Toast,2,1,1,\n20240105,F2,Half a row\n20240106,F3,Tea,0,1,1,\n");
        }
        click(screen.findViewById(R.id.point_restore_layout));
        shadowOf(screen).receiveResult(pickers(screen).get(0).intent, Activity.RESULT_OK, picked(csv));
        waitFor(() -> shows(screen.getWindow().getDecorView(), "Failed to restore data."));
        assertTrue(shows(screen.getWindow().getDecorView(), "Failed to restore data."));
        // The restore stops at the bad line. The row before it stays saved, and the well-formed
        // row after it is never read.
        assertEquals(1, PlanItemQuery.countAllItems());
        assertEquals("Toast", PlanItemQuery.listItemsByDay(99999999L, 20240105).get(0).getTitle());
    }

    /** J41: the first day of the week set in Settings is the one the calendars read. */
    @Test
    public void settingsFirstDayOfWeekReachesTheCalendars() {
        CommonActivity more = start(CommonActivity.class, new Intent().putExtra("f", MoreFragment.class.getName()));
        click(more.findViewById(R.id.label_setting));
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // These extras open the general preferences page directly, without the header list.
        next.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsActivity.GeneralPreferenceFragment.class.getName())
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        SettingsActivity settings = start(SettingsActivity.class, next);
        // Before any change, the calendars start the week on Sunday.
        assertEquals(Calendar.SUNDAY, PointSettings.getFirstDayOfWeek(settings));

        PreferenceFragment general = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
        PreferenceScreen screen = general.getPreferenceScreen();
        ListPreference firstDay = (ListPreference) general.findPreference("first_day_week");
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            // Clicks the preference's row through the screen's own adapter, which opens its list
            // dialog.
            if (screen.getRootAdapter().getItem(i) == firstDay) screen.onItemClick(null, null, i, i);
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the dialog is laid out
        ListView days = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choosing the entry at index 1 makes Monday the first day of the week.
        days.performItemClick(days.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(Calendar.MONDAY, PointSettings.getFirstDayOfWeek(settings));
        Calendar thursday = Calendar.getInstance();
        thursday.set(2024, Calendar.JANUARY, 4);
        Calendar start = Calendar.getInstance();
        start.setTime(PointSettings.getWeekStart(settings, thursday));
        // For the Thursday built above, getWeekStart must return the Monday three days earlier,
        // which is day 1 of that month.
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
    }

    /** J42: rate and more-apps links go to the store pages the code names. */
    @Test
    public void rateAndMoreAppsOpenTheStore() {
        CommonActivity more = start(CommonActivity.class, new Intent().putExtra("f", MoreFragment.class.getName()));
        click(more.findViewById(R.id.label_rate));
        assertEquals("https://play.google.com/store/apps/details?id=com.valberen.dietplan.pro.wwpoints",
                shadowOf(more).getNextStartedActivity().getDataString());
        // The weight label opens the store details page of a separate app.
        click(more.findViewById(R.id.label_weight));
        assertEquals("market://details?id=com.valberen.weight", shadowOf(more).getNextStartedActivity().getDataString());
        assertEquals("More apps", ((android.widget.TextView) more.findViewById(R.id.label_recipe)).getText().toString());
        click(more.findViewById(R.id.label_recipe));
        assertTrue(shadowOf(more).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer?id="));

        CommonActivity skus = start(CommonActivity.class, new Intent().putExtra("f", SkuListFragment.class.getName()));
        ListView rows = skus.findViewById(R.id.list_view);
        // The last row in the store-items list opens this app's own store page.
        rows.performItemClick(null, rows.getCount() - 1, rows.getCount() - 1);
        assertEquals("market://details?id=com.valberen.dietplan.pro.wwpoints", shadowOf(skus).getNextStartedActivity().getDataString());
    }

    /** J43 and its rule: the start check stores premium only for a purchase a test recorded. */
    @Test
    public void premiumCheckAtStartStoresWhatTheStoreOwns() {
        HomeDashboardActivity home = start(HomeDashboardActivity.class, new Intent());
        // Reading with a default of true shows that false was actually stored, not just left
        // unset.
        assertFalse(AppUtils.loadBoolean(home, "premium", true));

        com.android.vending.billing.InAppBillingService.recordPurchase("premium");
        HomeDashboardActivity again = start(HomeDashboardActivity.class, new Intent());
        assertTrue(AppUtils.loadBoolean(again, "premium", false));
        // After the purchase is recorded, a fresh start stores the flag and the item counts as
        // unlocked.
        assertTrue(AppUtils.isItemUnlocked(again, "premium"));
    }

    /** J43 setup failure: the stored flag is kept, and only a non-premium user is told. */
    @Test
    public void billingSetupFailureKeepsTheStoredFlag() {
        InAppBillingService.setAvailable(false);
        HomeDashboardActivity home = start(HomeDashboardActivity.class, new Intent());
        // With billing unavailable, the stored flag stays false, and the user sees the message
        // text the app shows when billing cannot start.
        assertFalse(AppUtils.loadBoolean(home, "premium", false));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains(PLAY_TROUBLE));

        AppUtils.saveBoolean(home, "premium", true);
        ShadowToast.reset();
        HomeDashboardActivity premium = start(HomeDashboardActivity.class, new Intent());
        assertTrue(AppUtils.loadBoolean(premium, "premium", false));
        // A user already stored as premium keeps the flag and sees no message at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** J44: buying premium fails unpaid and succeeds for a recorded purchase; a premium collection
     *  opens only then. */
    @Test
    public void buyingPremiumAndCollections() {
        CommonActivity skus = start(CommonActivity.class, new Intent().putExtra("f", SkuListFragment.class.getName()));
        ListView rows = skus.findViewById(R.id.list_view);
        // Row 1 starts the premium purchase. With nothing recorded as bought, it fails and shows
        // the billing message.
        rows.performItemClick(null, 1, 1);
        assertFalse(AppUtils.loadBoolean(skus, "premium", false));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).contains(PLAY_TROUBLE));

        // Row 3 opens a collection screen for the category "slowcooker".
        rows.performItemClick(null, 3, 3);
        Intent collection = shadowOf(skus).getNextStartedActivity();
        assertEquals("slowcooker", collection.getStringExtra("category"));
        PremiumActivity locked = start(PremiumActivity.class, collection);
        // Without premium, the collection shows no book content. Its Unlock control leads to
        // UnlockActivity instead.
        assertNull(findFragment(locked, BookContentFragment.class));
        View unlock = findText(locked.getWindow().getDecorView(), "Unlock");
        click(unlock);
        assertEquals(UnlockActivity.class.getName(), shadowOf(locked).getNextStartedActivity().getComponent().getClassName());

        com.android.vending.billing.InAppBillingService.recordPurchase("premium");
        // Buying again after a purchase is recorded stores the premium flag. A newly started
        // collection screen then shows its content.
        rows.performItemClick(null, 1, 1);
        assertTrue(AppUtils.loadBoolean(skus, "premium", false));
        PremiumActivity open = start(PremiumActivity.class, collection);
        assertNotNull(findFragment(open, BookContentFragment.class));
    }

    private static <T extends androidx.fragment.app.Fragment> T findFragment(Activity a, Class<T> cls) {
        // Searches the activity's fragments and one level of their child fragments, returning the
        // first instance of the class.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(c)) return cls.cast(c);
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        // Depth-first search for a TextView with the exact text. Unlike shows, it ignores
        // visibility.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
