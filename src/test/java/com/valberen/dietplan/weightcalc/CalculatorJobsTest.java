/*
 * Walks the calculators the way a user reaches them, mostly through the weight dashboard's grid,
 * and checks each shown result against a formula worked in the comments. A stored profile of a
 * 30-year-old, 175 cm, 80 kg person feeds the calculators that read it. Where Done is pressed, the
 * test checks the returned result code and value. The web calculator tests check which bundled
 * asset page loads, including after the activity is recreated.
 */
package com.valberen.dietplan.weightcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.valberen.dietplan.common.ui.activity.CalculatorWebActivity;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.BodyFatActivity;
import com.valberen.dietplan.weight.activity.CalculatorActivity;
import com.valberen.dietplan.weight.activity.CalculatorDetailActivity;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.LogActivity;
import com.valberen.dietplan.weight.model.CaloriePlan;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalculatorJobsTest {

    /** After the setup, the weight dashboard's toolbar item opens the calculators' grid; a cell opens its calculator. */
    private static CalculatorDetailActivity fromGrid(int cell) {
        // The profile is stored before the dashboard starts, so screens that read the goal find
        // one.
        storeProfile(0);
        DashboardActivity dashboard = Ui.start(DashboardActivity.class);
        Ui.find(dashboard.findViewById(R.id.toolbar), androidx.appcompat.view.menu.ActionMenuItemView.class).performClick();
        CalculatorActivity grid = Ui.follow(dashboard, CalculatorActivity.class);
        Ui.click(grid, cell);
        return Ui.follow(grid, CalculatorDetailActivity.class);
    }

    /** Stores a 30-year-old man (or woman), 175 cm, weighing 80 kg today. */
    static void storeProfile(int gender) {
        Calendar c = Calendar.getInstance();
        Goal goal = new Goal();
        goal.setGender(gender);
        goal.setHeight(175);
        goal.setWeight(80);
        // Dates are yyyyMMdd longs and 101 is January 1, so the age is 30 on any day the test
        // runs.
        goal.setBirthday((c.get(Calendar.YEAR) - 30) * 10000L + 101);
        goal.setStartDate(AppUtils.getToday());
        goal.setTargetWeight(70);
        // Calendar.add rolls across month and year ends, so the target date 70 days ahead is valid
        // on any run date.
        c.add(Calendar.DAY_OF_YEAR, 70);
        goal.setTargetDate(AppUtils.toDateValue(c.getTime()));
        goal.save();
        Weight weight = new Weight();
        weight.setWeight(80);
        weight.setDateAdded(AppUtils.getToday());
        weight.save();
    }

    /** §4.1: the calculator grid opens the BMI calculator; weight and height give the BMI, Done returns it. */
    @Test
    public void bmiFromTheGrid() {
        CalculatorDetailActivity bmi = fromGrid(R.id.bmi);
        Ui.click(bmi, R.id.weight_layout);
        Ui.enterNumber(bmi, 70);
        Ui.click(bmi, R.id.height_layout);
        Ui.enterNumber(bmi, 175);
        // 70 / 1.75² ≈ 22.86, shown to one decimal.
        assertEquals("22.9", Ui.text(bmi, R.id.bmi_value));
        Ui.click(bmi, R.id.done_layout);
        // Done returns the value in PARAM_VALUE with result code 30001.
        assertEquals(30001, shadowOf(bmi).getResultCode());
        assertEquals(22.9, shadowOf(bmi).getResultIntent().getDoubleExtra("PARAM_VALUE", 0), 0.001);
    }

    /** §4.2: BMR from weight, height, birthday and gender (Mifflin-St Jeor). */
    @Test
    public void bmrFromTheGrid() {
        CalculatorDetailActivity bmr = fromGrid(R.id.bmr);
        Ui.click(bmr, R.id.weight_layout);
        Ui.enterNumber(bmr, 70);
        Ui.click(bmr, R.id.height_layout);
        Ui.enterNumber(bmr, 175);
        Ui.click(bmr, R.id.birthday_layout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // DatePicker months are zero-based, so 0 is January; January 1 thirty years back keeps the
        // age at 30.
        picker.updateDate(c.get(Calendar.YEAR) - 30, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drained so any work queued by the date callback has run; the sum 700 + 1093.75 - 150 + 5
        // = 1648.75 is shown rounded to 1649.
        ShadowLooper.idleMainLooper();
        // 10*70 + 6.25*175 - 5*30 + 5 (male)
        assertEquals("1649", Ui.text(bmr, R.id.bmr_value));
    }

    /** §4.3: waist-to-hip and waist-to-height ratios. */
    @Test
    public void waistRatios() {
        CalculatorDetailActivity whr = fromGrid(R.id.whr);
        Ui.click(whr, R.id.waist_layout);
        Ui.enterNumber(whr, 80);
        Ui.click(whr, R.id.hip_layout);
        Ui.enterNumber(whr, 100);
        // 80 / 100 = 0.8.
        assertEquals("0.8", Ui.text(whr, R.id.whr_value));

        // The second trip through the grid stores the profile again before the waist-to-height
        // calculator opens; 88 / 176 = 0.5.
        CalculatorDetailActivity whtr = fromGrid(R.id.whtr);
        Ui.click(whtr, R.id.waist_layout);
        Ui.enterNumber(whtr, 88);
        Ui.click(whtr, R.id.height_layout);
        Ui.enterNumber(whtr, 176);
        assertEquals("0.5", Ui.text(whtr, R.id.whtr_value));
    }

    /** §4.4: skinfold body fat from the grid, 3 sites by default; the menu switches to 4 and 7 sites. */
    @Test
    public void skinfoldBodyFat() {
        // The grid is started on its own here rather than from the dashboard.
        CalculatorActivity grid = Ui.start(CalculatorActivity.class);
        Ui.click(grid, R.id.bfp);
        BodyFatActivity fat = Ui.follow(grid, BodyFatActivity.class);
        for (int id : new int[]{R.id.chest_layout, R.id.abdominal_layout, R.id.thigh_layout}) {
            Ui.click(fat, id);
            Ui.enterNumber(fat, 20);
        }
        // sum 60 mm, age 30, male: density 1.10938 - 0.0008267*60 + 0.0000016*3600 - 0.0002574*30
        assertEquals("17.9%", Ui.text(fat, R.id.fat_value));
        // The 3-site density comes to about 1.0578, and 495 / 1.0578 - 450 ≈ 17.9 matches the
        // shown value.
        Ui.click(fat, R.id.done_layout);
        assertEquals(30001, shadowOf(fat).getResultCode());

        BodyFatActivity fat4 = Ui.start(BodyFatActivity.class);
        // The menu item with id 4 switches to four sites; idling lets the layout change apply
        // before the fields are tapped.
        shadowOf(fat4).clickMenuItem(4);
        ShadowLooper.idleMainLooper();
        // Four sites of 15 mm sum to 60.
        for (int id : new int[]{R.id.abdominal_layout, R.id.thigh_layout, R.id.tricep_layout, R.id.suprailiac_layout}) {
            Ui.click(fat4, id);
            Ui.enterNumber(fat4, 15);
        }
        // 0.29288*60 - 0.0005*3600 + 0.15845*30 - 5.76377
        assertEquals("14.8%", Ui.text(fat4, R.id.fat_value));

        BodyFatActivity fat7 = Ui.start(BodyFatActivity.class);
        shadowOf(fat7).clickMenuItem(7);
        ShadowLooper.idleMainLooper();
        // Seven sites of 10 mm sum to 70; the density comes to about 1.0756, and 495 / 1.0756 -
        // 450 ≈ 10.2.
        for (int id : new int[]{R.id.chest_layout, R.id.midaxillary_layout, R.id.tricep_layout, R.id.subscapular_layout,
                R.id.abdominal_layout, R.id.suprailiac_layout, R.id.thigh_layout}) {
            Ui.click(fat7, id);
            Ui.enterNumber(fat7, 10);
        }
        // sum 70: density 1.112 - 0.00043499*70 + 0.00000055*4900 - 0.00028826*30
        assertEquals("10.2%", Ui.text(fat7, R.id.fat_value));
    }

    /** §4.5: TDEE from the stored profile, the activity level and the goal; macros follow the target. */
    @Test
    public void tdeeAndTarget() {
        CalculatorDetailActivity tdee = fromGrid(R.id.tdee);
        // 10*80 + 6.25*175 - 5*30 + 5 = 1748.75
        assertEquals("1748", Ui.text(tdee, R.id.bmr_value));
        // This screen shows the BMR truncated (1748 from 1748.75), whereas the BMR calculator
        // rounds 1648.75 to 1649; the expected TDEE for activity_3 is 2709.
        Ui.click(tdee, R.id.activity_3);
        assertEquals("2709", Ui.text(tdee, R.id.tdee_value));
        // Weight loss takes 499 off: 2709 - 499 = 2210.
        Ui.click(tdee, R.id.weight_loss);
        // 0.453592 kg (one pound) a week less: 3500 / 7 kcal a day, truncated to 499
        assertEquals("2210", Ui.text(tdee, R.id.calorie_recommend_value));
        // The chosen goal is also persisted under PARAM_CALORIE_ACTION, expected as 3.
        assertEquals(3, AppUtils.getInt(tdee, "PARAM_CALORIE_ACTION", 0));
    }

    /** §4.6: "create plan" on the log's calorie overview opens the estimate for the stored goal. */
    @Test
    public void caloriePlanEstimate() {
        storeProfile(0);
        // A 2000 kcal plan starting today, so the estimate's plan row starts with 2000.
        CaloriePlan plan = new CaloriePlan();
        plan.setActivity(1);
        plan.setLeisureActivity(1);
        plan.setCalories(2000);
        plan.setDateStart(AppUtils.getToday());
        plan.save();
        LogActivity log = Ui.start(LogActivity.class);
        Ui.click(log, R.id.btn_create);
        CalculatorDetailActivity estimate = Ui.follow(log, CalculatorDetailActivity.class);
        // Units and a trailing .0 are stripped, so the comparison holds whatever unit text the
        // field shows.
        assertEquals("80", Ui.text(estimate, R.id.start_weight_value).replaceAll("[^0-9.]", "").replaceAll("\\.0$", ""));
        assertTrue(Ui.text(estimate, R.id.pl_calorie_plan_value).startsWith("2000"));
        // 10 kg (22.05 lb) to lose in 70 days: 3500 kcal a pound, about 1102 kcal a day under the current need
        long current = Long.parseLong(Ui.text(estimate, R.id.cal_current_value));
        // 10 kg ≈ 22.05 lb, and 22.05 × 3500 / 70 ≈ 1102; the tolerance of 1 absorbs rounding
        // either way, and both fields must hold bare digits or parseLong throws.
        long reach = Long.parseLong(Ui.text(estimate, R.id.cal_reach_value));
        assertEquals(current - 1102, reach, 1);
    }

    /** §4.7: a bundled body calculator page opens in the web view. */
    @Test
    public void bundledCalculatorPage() {
        CalculatorWebActivity web = Ui.start(CalculatorWebActivity.class,
                new Intent().putExtra("P_ID", "bmi.html"));
        WebView view = Ui.find(web.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/calculators/body/bmi.html", shadowOf(view).getLastLoadedUrl());
    }

    /** §4.7: the bundled calculator page stays open when the screen is recreated (a rotation). */
    @Test
    public void bundledCalculatorPageSurvivesRecreation() {
        org.robolectric.android.controller.ActivityController<CalculatorWebActivity> web =
                org.robolectric.Robolectric.buildActivity(CalculatorWebActivity.class,
                        new Intent().putExtra("P_ID", "bmi.html")).setup();
        // recreate() destroys the activity and builds a new one from its saved state; get() then
        // returns the new instance, so the checks see the recreated screen.
        web.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(web.get().isFinishing());
        WebView view = Ui.find(web.get().getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/calculators/body/bmi.html", shadowOf(view).getLastLoadedUrl());
    }
}
