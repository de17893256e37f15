/*
 * Robolectric tests that drive the settings screen and the screens around it through real clicks,
 * spinner selections and dialogs, then check the stored preferences, the shown text and the
 * intents that get started. The helpers idle the main looper after each click, because the
 * handlers post their work and assertions made too early would see the old state. Most tests open
 * a fresh activity after changing a value, so the check covers what a screen reads back from
 * storage and not only what the clicked view shows. setUp records the default locale and tearDown
 * restores it, because the language test changes the process-wide default.
 */
package com.valberen.dietplan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.ProfileActivity;
import com.valberen.dietplan.weight.activity.SettingActivity;
import com.valberen.dietplan.weight.activity.TemplateActivity;
import com.valberen.dietplan.weight.activity.event.ModeEvent;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.StringStore;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Context context;
    private Locale locale;

    @Before
    public void setUp() {
        // The application context reads preferences outside any activity, so values written by a
        // screen can be checked directly.
        context = RuntimeEnvironment.getApplication();
        // Saved so tearDown can undo the Locale.setDefault calls in languageChangeRestartsTheApp;
        // without the restore, later tests could format text in German.
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /**
     * Presses a dialog button and then runs the posted work, so dialog callbacks have stored their
     * values before the caller asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idles first, because a dialog may be shown from a posted runnable and would not yet be the
     * latest dialog.
     */
    private static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A click, then the main looper runs, as the debounced click handlers expect. */
    private static void tap(android.view.View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * getChildAt(position) needs the row to exist in the laid-out list, so position must be a
     * visible row. No looper idle happens here; the following click() does it.
     */
    private static void pick(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** §13.4 from the start: dashboard drawer → Settings; the unit spinner and the unit dialog set the units. */
    @Test
    public void unitsFromDrawerSettings() {
        Fixtures.goalAndTodayWeight(70);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The drawer row alone starts nothing: the start happens when the ModeEvent below is
        // handled.
        dashboard.findViewById(R.id.sl_setting).performClick();
        // what the dashboard posts once its drawer has closed
        EventBus.getDefault().post(new ModeEvent(1));
        // Runs the posted handler so the SettingActivity start is recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());

        // Built from the intent the dashboard started, so the screen gets the same extras it would
        // get in the app.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        Spinner unitSpinner = settings.findViewById(R.id.st_unit_value);
        TextView detail = settings.findViewById(R.id.st_unit_detail);
        // With nothing chosen yet, the detail line shows the metric pair.
        assertEquals("kg, cm", detail.getText().toString());
        // Position 1 is the imperial pair; the listener stores weight code 1 (pounds) and height
        // code 2 (inches), as the next asserts show.
        unitSpinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppUtils.getInt(context, "UNIT_WEIGHT", -1));
        assertEquals(2, AppUtils.getInt(context, "UNIT_HEIGHT", -1));
        assertEquals("lb, in", detail.getText().toString());
        // the stored height keeps its length: 170 cm shows as 5' 7" on the profile
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Traced: 170 cm / 2.54 is about 66.9 in, which is 5 ft 6.9 in and is shown rounded as 5'
        // 7".
        assertEquals("5' 7\"", ((TextView) profile.findViewById(R.id.pf_height_value)).getText().toString());

        settings.findViewById(R.id.unit_setting_layout).performClick();
        // Opening the units row shows the units dialog; the radio buttons below write their choice
        // as soon as they are tapped.
        AlertDialog unitDialog = latestDialog();
        tap(unitDialog.findViewById(R.id.radio_kilos));
        tap(unitDialog.findViewById(R.id.radio_meters));
        click(unitDialog, DialogInterface.BUTTON_POSITIVE);
        // After the positive button the detail line goes back to "kg, cm".
        assertEquals("kg, cm", detail.getText().toString());
        // the spinner of a settings screen opened again follows the units
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Position 0 is the metric pair, read from the stored units by a new settings screen.
        assertEquals(0, ((Spinner) again.findViewById(R.id.st_unit_value)).getSelectedItemPosition());
    }

    /** Rules: the units chosen in the dialog drive the conversions between stored and shown values. */
    @Test
    public void unitConversionsFollowTheChosenUnits() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.unit_setting_layout).performClick();
        // On a new app state the dialog is opened without any spinner change, so it starts from
        // the defaults.
        AlertDialog unitDialog = latestDialog();
        // opening the dialog stores the defaults: kg and cm
        assertEquals(2, AppUtils.getInt(context, "UNIT_WEIGHT", -1));
        // In kilograms the display conversion leaves 70 unchanged.
        assertEquals(70.0, UnitUtils.toDisplayWeight(70), 1e-9);

        tap(unitDialog.findViewById(R.id.radio_pounds));
        // 70 kg at about 2.2046 lb per kg gives 154.32 lb; toStorageWeight turns 154.3236 back
        // into 70 kg.
        assertEquals(154.32, UnitUtils.toDisplayWeight(70), 0.01);
        assertEquals(70.0, UnitUtils.toStorageWeight(154.3236), 0.001);

        tap(unitDialog.findViewById(R.id.radio_stones));
        // Stones use weight code 3, after kilograms (2) and pounds (1).
        assertEquals(3, AppUtils.getInt(context, "UNIT_WEIGHT", -1));
        // 69.853 kg divided by about 6.350 kg per stone gives 11.0 st; 10 st times that factor
        // gives 63.503 kg.
        assertEquals(11.0, UnitUtils.toDisplayWeight(69.853), 0.001);
        assertEquals(63.503, UnitUtils.toStorageWeight(10), 0.001);

        tap(unitDialog.findViewById(R.id.radio_feet));
        // With feet chosen, lengths are shown in inches: 25.4 cm / 2.54 = 10 in, and 10 in is
        // stored as 25.4 cm.
        assertEquals(10.0, UnitUtils.toDisplayMeasure(25.4), 1e-9);
        assertEquals(25.4, UnitUtils.toStorageMeasure(10), 1e-9);
        assertEquals("in", UnitUtils.getLengthUnit());

        tap(unitDialog.findViewById(R.id.radio_meters));
        // Metric lengths pass through unchanged.
        assertEquals(25.4, UnitUtils.toDisplayMeasure(25.4), 1e-9);
        assertEquals("cm", UnitUtils.getLengthUnit());
        click(unitDialog, DialogInterface.BUTTON_POSITIVE);
        // Stones stay the weight unit while meters set the length unit, so the summary mixes the
        // two systems.
        assertEquals("st, cm", ((TextView) settings.findViewById(R.id.st_unit_detail)).getText().toString());
    }

    /** §13.5: a theme button stores its code and recolours the action bar, also of the other weight screens. */
    @Test
    public void themeColour() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The stored theme code is not the button's number: th_2 stores 1, while th_4 stores 4.
        settings.findViewById(R.id.th_2).performClick();
        assertEquals(1, AppUtils.getInt(context, "PARAM_THEME", -1));
        settings.findViewById(R.id.th_4).performClick();
        assertEquals(4, AppUtils.getInt(context, "PARAM_THEME", -1));
        // The toolbar and status bar take the colours ThemeUtils gives for the stored code 4.
        assertEquals(ThemeUtils.getPrimaryColor(4),
                ((ColorDrawable) settings.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(ThemeUtils.getStatusBarColor(4), settings.getWindow().getStatusBarColor());
        // the other weight screens open in it
        Fixtures.goalAndTodayWeight(70);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(ThemeUtils.getPrimaryColor(4),
                ((ColorDrawable) dashboard.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    /** §13.6: the chosen language is stored, applied, and the app restarts from its launcher. */
    @Test
    public void languageChangeRestartsTheApp() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.st_lang_layout).performClick();
        AlertDialog dialog = latestDialog();
        // Choosing a row alone does not apply the language; the positive button does.
        pick(dialog, 2); // Deutsch
        // The positive click is wrapped in NoExit.run, the same wrapper used around the template
        // restart later in this class.
        NoExit.run(() -> click(dialog, DialogInterface.BUTTON_POSITIVE));
        // The choice is checked in three places: the stored preference, the JVM default locale,
        // and the activity's resource configuration.
        assertEquals("de", StringStore.getStringPref("PARAM_LANG", null));
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", settings.getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertNotNull(restart);
        // CLEAR_TASK together with the launcher component means the app restarts from its entry
        // screen rather than stacking a new one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .getComponent(), restart.getComponent());

        // the new process starts in the system language; the weight screens apply the stored one
        Locale.setDefault(Locale.US);
        // A settings screen created after the default was reset to US must apply the stored "de"
        // to both its resources and the default locale.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("de", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("de", Locale.getDefault().getLanguage());
    }

    /** §13.7: first day of week, input type, sound effect, BMR, version, and Back to the dashboard. */
    @Test
    public void otherPreferences() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.st_first_day_layout).performClick();
        AlertDialog dialog = latestDialog();
        // Row 1 is Monday, stored as 2, the value of Calendar.MONDAY.
        pick(dialog, 1); // Monday
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, AppUtils.getInt(context, "SETTING_FIRST_DAY_OF_WEEK", -1));
        // The expected text is the short weekday name of a calendar day known to be a Monday,
        // formatted in the current default locale, so the check does not depend on the locale the
        // test runs in.
        assertEquals(new java.text.SimpleDateFormat("EEE").format(new java.util.GregorianCalendar(2024, 0, 1).getTime()),
                ((TextView) settings.findViewById(R.id.st_first_day_value)).getText().toString());

        ((Spinner) settings.findViewById(R.id.st_input_value)).setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, AppUtils.getInt(context, "PARAM_WEIGHT_INPUT", -1));

        // Each click toggles the sound flag. The defaults passed to getBoolean are the opposite of
        // the expected values, so each assert can pass only if a value was written.
        settings.findViewById(R.id.st_sound_layout).performClick();
        assertFalse(AppUtils.getBoolean(context, "PARAM_SOUND_EFFECT", true));
        settings.findViewById(R.id.st_sound_layout).performClick();
        assertTrue(AppUtils.getBoolean(context, "PARAM_SOUND_EFFECT", false));
        // One click enables BMR calculation.
        settings.findViewById(R.id.st_bmr_layout).performClick();
        assertTrue(AppUtils.getBoolean(context, "BMR_CAL_ENABLE", false));

        assertEquals("1.0", ((TextView) settings.findViewById(R.id.st_version_value)).getText().toString());

        // Back is sent as a key event, which the screen answers by starting the dashboard with
        // CLEAR_TOP instead of only finishing.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** §13.9: the template chooser saves the page's template and restarts the app. */
    @Test
    public void dashboardTemplateApplied() {
        Fixtures.goalAndTodayWeight(70);
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        // The first template is named with the template label followed by " 1".
        assertEquals(context.getString(R.string.label_view_template) + " 1",
                ((TextView) templates.findViewById(R.id.name_template)).getText().toString());
        templates.findViewById(R.id.btn_apply).performClick();
        // The restart is scheduled with a delay, so the looper is advanced one second for it to
        // fire.
        NoExit.run(() -> shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)));
        // The template is stored in the "worktrack_setting" preferences file under PARAM_TEMPLATE.
        assertEquals("TEMP_DEFAULT", templates.getSharedPreferences("worktrack_setting", 0).getString("PARAM_TEMPLATE", null));
        Intent restart = shadowOf(templates).getNextStartedActivity();
        assertNotNull(restart);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** §13.9: a template applied just before the chooser is left still restarts the app. */
    @Test
    public void dashboardTemplateAppliedThenLeft() {
        Fixtures.goalAndTodayWeight(70);
        org.robolectric.android.controller.ActivityController<TemplateActivity> templates =
                Robolectric.buildActivity(TemplateActivity.class).setup();
        templates.get().findViewById(R.id.btn_apply).performClick();
        // The chooser is destroyed before the delayed restart fires, and the restart must still
        // happen.
        templates.pause().stop().destroy();
        NoExit.run(() -> shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)));
        // Read from the application's shadow because the activity that scheduled the restart is
        // already gone.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(restart);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** §13.10: the drawer's rate row opens this app's store page; without a store app it is hidden. */
    @Test
    public void rateRow() {
        Fixtures.goalAndTodayWeight(70);
        DashboardActivity noStore = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Without any activity resolving the store link, the rate row is hidden.
        assertEquals(android.view.View.GONE, noStore.findViewById(R.id.sl_rate).getVisibility());
        // Finished so the next dashboard is the one whose started activities are read.
        noStore.finish();

        String page = "market://details?id=" + context.getPackageName();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registers a resolver entry for the ACTION_VIEW intent on this app's store page, so a
        // dashboard built afterwards sees a handler.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), store);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, dashboard.findViewById(R.id.sl_rate).getVisibility());
        dashboard.findViewById(R.id.sl_rate).performClick();
        // As in the units test, the row's action runs when the drawer-closed ModeEvent is handled.
        EventBus.getDefault().post(new ModeEvent(1));
        Intent rate = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(page, rate.getDataString());
    }
}
