package com.valberen.dietplan.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Calendar;

/** Shared set-up for the start tests. */
final class StartTestData {

    private StartTestData() {
    }

    /**
     * GoalQuery keeps the goal it loaded in a static field, which outlives each test's fresh
     * database; forget it so the next lookup reads this test's table.
     */
    static void forgetCachedGoal() {
        try {
            Field cached = GoalQuery.class.getDeclaredField("cachedGoal");
            cached.setAccessible(true);
            cached.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The activity started last, after which the record of started activities is emptied
     * (Robolectric keeps one app-wide record, newest last).
     */
    static Intent lastStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clearNextStartedActivities();
        return intent;
    }

    static ShadowActivity.IntentForResult lastStartedForResult(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).clearNextStartedActivities();
        return started;
    }

    /**
     * Saves what the first-run setup leaves: a goal with height, gender and birthday (the fields
     * Goal.isFilled needs) and today's weight.
     */
    static Goal saveFilledGoal() {
        forgetCachedGoal();
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        Goal goal = new Goal();
        goal.setHeight(170);
        goal.setGender(1);
        goal.setBirthday(birthday.getTimeInMillis());
        goal.setDateAdded(AppUtils.getToday());
        goal.save();
        Weight weight = new Weight();
        weight.setDateAdded(AppUtils.getToday());
        weight.setWeight(72.5);
        weight.save();
        return goal;
    }
}
