/*
 * Robolectric tests of the body-measurement card on the dashboard. The card shows the latest
 * measures as tags on an outline image; its options dialog picks which measures appear and stores
 * the choice in PARAM_MEASURE_OPTION. Tapping a tag leads to MeasureActivity, whose add button
 * opens GenInputActivity to enter a new value, and MeasureActivity's chart labels each entry with
 * its day. setUp seeds a goal and two weights through WeightFixtures, with waist 88 eight days ago
 * and 86 yesterday.
 */
package com.valberen.dietplan.weight;

import static com.valberen.dietplan.weight.WeightFixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.licrafter.tagview.TagViewGroup;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.GenInputActivity;
import com.valberen.dietplan.weight.activity.MeasureActivity;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.widget.fragment.MeasurementFragment;
import com.valberen.dietplan.weight.widget.tagViewGroup.TagImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** §1.10: body measurements from the outline on the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class BodyMeasurementTest {

    /**
     * The context returned by reset, used to read the stored measure options.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = reset();
        goal(175, 70, day(90));
        Weight before = weight(day(-8), 79);
        before.setWaist(88);
        before.save();
        // The waist of the later weight, 86, is the one the outline must show, not the earlier 88.
        Weight last = weight(day(-1), 78);
        last.setWaist(86);
        last.save();
    }

    /**
     * Searches only the outline's direct children for a TagViewGroup whose first child's text
     * starts with the label, and throws an AssertionError when none does.
     */
    private static TagViewGroup tag(TagImageView outline, String label) {
        for (int i = 0; i < outline.getChildCount(); i++) {
            View child = outline.getChildAt(i);
            if (child instanceof TagViewGroup) {
                TextView text = (TextView) ((ViewGroup) child).getChildAt(0);
                if (text.getText().toString().startsWith(label)) {
                    return (TagViewGroup) child;
                }
            }
        }
        throw new AssertionError("no tag " + label);
    }

    /** Choose the measures, tap a tag, see its screen, enter a new value for it. */
    @Test
    public void measureFromTheOutline() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        View card = null;
        // The card is the view of the MeasurementFragment among the dashboard's fragments.
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeasurementFragment) {
                card = fragment.getView();
            }
        }
        TagImageView outline = card.findViewById(R.id.tagImageView);
        assertEquals("Waist 86 cm", ((TextView) tag(outline, "Waist").getChildAt(0)).getText().toString());

        // Unticking the neck keeps it off the outline.
        card.findViewById(R.id.content).performClick();
        idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the options list is the neck, as the check on COL_NECK after confirming shows;
        // clicking it unticks it.
        options.getListView().performItemClick(null, 0, 0);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppUtils.getString(context, "PARAM_MEASURE_OPTION", "").contains(Weight.COL_NECK));
        try {
            tag(outline, "Neck");
            fail("neck still shown");
        } catch (AssertionError expected) {
        }

        tag(outline, "Waist").performClick();
        // The tag's intent is resolved through the package manager to find the target screen,
        // which must be MeasureActivity.
        Intent link = shadowOf(dashboard).getNextStartedActivity();
        ComponentName target = link.resolveActivity(context.getPackageManager());
        assertEquals(MeasureActivity.class.getName(), target.getClassName());
        MeasureActivity measure = Robolectric.buildActivity(MeasureActivity.class, link).setup().get();
        idle();
        // The measure screen shows the latest waist, 86, with its unit.
        assertEquals("86", ((TextView) measure.findViewById(R.id.value_text)).getText().toString());
        assertEquals("cm", ((TextView) measure.findViewById(R.id.unit_text)).getText().toString());

        measure.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(measure).getNextStartedActivity();
        assertEquals(GenInputActivity.class.getName(), add.getComponent().getClassName());
        GenInputActivity input = Robolectric.buildActivity(GenInputActivity.class, add).setup().get();
        idle();
        ((TextView) input.findViewById(R.id.input_text)).setText("85.5");
        input.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(85.5, WeightRepository.getByDate(day(0)).getWaist(), 1e-9);
        assertTrue(input.isFinishing());
    }

    /** A measure unticked and then cancelled stays chosen: reopened and confirmed, it is still stored and shown. */
    @Test
    public void cancelledMeasureOptionsAreForgotten() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        View card = null;
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeasurementFragment) {
                card = fragment.getView();
            }
        }
        card.findViewById(R.id.content).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);

        card.findViewById(R.id.content).performClick();
        idle();
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().isItemChecked(0));
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppUtils.getString(context, "PARAM_MEASURE_OPTION", "").contains(Weight.COL_NECK));
        tag(card.findViewById(R.id.tagImageView), "Neck");
    }

    /** §1.10: waist sizes entered for four days in a row, each labelled with its own day on the measure screen's chart. */
    @Test
    public void measureChartLabelsEachEntryWithItsDay() {
        Intent open = new Intent(context, MeasureActivity.class).putExtra("PARAM_CATE", Weight.COL_WAIST).putExtra("PARAM_TITLE", "Waist");
        org.robolectric.android.controller.ActivityController<MeasureActivity> measure = Robolectric.buildActivity(MeasureActivity.class, open).setup();
        java.util.List<String> days = new java.util.ArrayList<>();
        // The first expected label is the day of the waist seeded eight days ago in setUp.
        days.add(new java.text.SimpleDateFormat("d").format(AppUtils.addDays(new java.util.Date(), -8)));
        // Four entries for three days ago up to today with values 88, 87, 86 and 85; yesterday's
        // value replaces the one from setUp, so the chart holds five entries.
        for (int i = 3; i >= 0; i--) {
            measure.get().findViewById(R.id.btn_add).performClick();
            GenInputActivity input = Robolectric.buildActivity(GenInputActivity.class, shadowOf(measure.get()).getNextStartedActivity()).setup().get();
            input.findViewById(R.id.date_layout).performClick();
            pickDate(day(-i));
            ((TextView) input.findViewById(R.id.input_text)).setText("8" + (5 + i));
            input.findViewById(R.id.btn_save).performClick();
            days.add(new java.text.SimpleDateFormat("d").format(AppUtils.addDays(new java.util.Date(), -i)));
        }
        // Pausing and resuming makes the screen reload its chart after entries were added on other
        // screens.
        measure.pause().resume();
        idle();
        com.github.mikephil.charting.charts.LineChart chart = measure.get().findViewById(R.id.chart);
        java.util.List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            // The axis formatter turns each entry's x value back into a day-of-month string, which
            // is compared with the same days formatted by SimpleDateFormat("d").
            labels.add(chart.getXAxis().getValueFormatter().getFormattedValue(chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getX(), chart.getXAxis()));
        }
        assertEquals(days, labels);
    }
}
