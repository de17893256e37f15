/*
 * Robolectric tests that the weight dashboard's cards lead to the right screens. The profile card
 * opens the profile, where choosing a gender saves it to the stored goal and changes the shown fat
 * range. The timeline list opens the tapped weight in the input screen. Both start from the
 * Fixtures goal with one weight for yesterday and one for today.
 */
package com.valberen.dietplan.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.activity.ProfileActivity;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.model.Weight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** §13.8: the dashboard's profile card opens the profile; a gender change is saved and the ranges follow. */
    @Test
    public void profileFromTheDashboardCard() {
        Fixtures.goalAndTodayWeight(70);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Fixtures stores two weights, yesterday's and today's, so the records card reads 2.
        assertEquals("2", ((TextView) dashboard.findViewById(R.id.records_value)).getText().toString());
        dashboard.findViewById(R.id.height_layout).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        // The Fixtures goal has gender 0, which shows 5% - 25%; after gender 1 is saved the same
        // view reads 12% - 32%.
        assertEquals("5% - 25%", ((TextView) profile.findViewById(R.id.hr_fat_value)).getText().toString());
        profile.findViewById(R.id.pf_gender).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Picks list position 1 and confirms; the stored goal's gender must then be 1 and the
        // label must read label_female.
        list.performItemClick(list.getChildAt(1), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, GoalQuery.getGoal().getGender());
        assertEquals(profile.getString(R.string.label_female),
                ((TextView) profile.findViewById(R.id.pf_gender_value)).getText().toString());
        assertEquals("12% - 32%", ((TextView) profile.findViewById(R.id.hr_fat_value)).getText().toString());
    }

    /** §13.8: the timeline card lists the weights, newest first; a tap opens that entry. */
    @Test
    public void timelineCardOpensAnEntry() {
        Weight today = Fixtures.goalAndTodayWeight(70);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ListView timeline = dashboard.findViewById(R.id.timeline_list);
        ShadowLooper.idleMainLooper();
        // Row 0 must be today's entry: the started intent's PARAM_ID is compared with the id of
        // the weight Fixtures saved for today.
        timeline.performItemClick(timeline.getChildAt(0), 0, 0);
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WeightInputActivity.class.getName(), open.getComponent().getClassName());
        assertEquals((long) today.getId(), open.getLongExtra("PARAM_ID", -1));
    }
}
