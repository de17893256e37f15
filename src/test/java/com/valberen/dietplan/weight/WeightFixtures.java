package com.valberen.dietplan.weight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.codetroopers.betterpickers.numberpicker.NumberPicker;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Date;

import de.greenrobot.event.EventBus;

/**
 * Test data and screen helpers for the weight tests: the data the first-run setup leaves behind
 * (a goal and weights), and the keypad and dialog steps a user takes.
 */
public final class WeightFixtures {

    private WeightFixtures() {
    }

    /** Fresh state for a test: no cached goal, no subscribers left by earlier tests, metric units, AsyncTasks inline. */
    static Context reset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GoalQuery.deleteGoal();
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        AppUtils.putInt(context, "UNIT_WEIGHT", 2);
        AppUtils.putInt(context, "UNIT_HEIGHT", 1);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return context;
    }

    /** The day key of today plus the offset. */
    static long day(int offset) {
        return AppUtils.toDateValue(AppUtils.addDays(new Date(), offset));
    }

    /** A goal as the setup saves it: height in cm, a male of 35, target weight and date. */
    static Goal goal(double heightCm, double targetKg, long targetDate) {
        Goal goal = new Goal();
        goal.setHeight(heightCm);
        goal.setGender(0);
        goal.setBirthday(day(0) - 350000);
        goal.setDateAdded(day(-60));
        goal.setTargetWeight(targetKg);
        goal.setTargetDate(targetDate);
        goal.save();
        AppUtils.putBoolean(RuntimeEnvironment.getApplication(), "PARAM_GOAL_ENABLE", targetKg > 0);
        return goal;
    }

    /** A weigh-in saved as the input screen does, with its progress against the day before it. */
    static Weight weight(long day, double kg) {
        Weight weight = new Weight();
        weight.setDateAdded(day);
        weight.setWeight(kg);
        Weight previous = com.valberen.dietplan.weight.dao.WeightRepository.getPrevious(day);
        weight.setProgress(previous != null ? AppUtils.subtract(kg, previous.getWeight()) : 0);
        weight.save();
        return weight;
    }

    /** A weigh-in as a user logs it: the dashboard's Add, the day from the date picker, the weight on the keypad, Save. */
    static void logWeighIn(long day, String kg) {
        FragmentActivity input = org.robolectric.Robolectric.buildActivity(
                com.valberen.dietplan.weight.activity.WeightInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.valberen.dietplan.weight.activity.WeightInputActivity.class)
                        .putExtra("PARAM_REQUEST", 6)).setup().get();
        input.findViewById(R.id.iw_date_layout).performClick();
        pickDate(day);
        input.findViewById(R.id.iw_weight_layout).performClick();
        enterNumber(input, kg);
        input.findViewById(R.id.btn_save).performClick();
        idle();
    }

    /** Runs AsyncTasks on one real background thread (for work that refuses the main thread). */
    static java.util.concurrent.ExecutorService backgroundTasks() {
        java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        return executor;
    }

    /** Waits until the background tasks queued so far are done and their results delivered. */
    static void finish(java.util.concurrent.ExecutorService executor) throws Exception {
        for (int round = 0; round < 5; round++) {
            executor.submit(() -> { }).get();
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the number into the shown keypad dialog and presses Set. */
    static void enterNumber(FragmentActivity activity, String number) {
        idle();
        NumberPickerDialogFragment dialog = keypad(activity.getSupportFragmentManager());
        if (dialog == null) {
            throw new AssertionError("no number keypad shown");
        }
        NumberPicker picker = find(dialog.getView(), NumberPicker.class);
        picker.reset();
        for (char c : number.toCharArray()) {
            pressKey(picker, c);
        }
        dialog.getView().findViewById(R.id.done_button).performClick();
        idle();
    }

    private static NumberPickerDialogFragment keypad(androidx.fragment.app.FragmentManager manager) {
        NumberPickerDialogFragment found = null;
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof NumberPickerDialogFragment && fragment.isAdded()) {
                found = (NumberPickerDialogFragment) fragment;
            } else if (fragment.isAdded()) {
                NumberPickerDialogFragment child = keypad(fragment.getChildFragmentManager());
                if (child != null) {
                    found = child;
                }
            }
        }
        return found;
    }

    /** Sets the shown date picker to the day key and presses OK. */
    static void pickDate(long dayKey) {
        idle();
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate((int) (dayKey / 10000), (int) (dayKey / 100 % 100) - 1, (int) (dayKey % 100));
        dialog.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pressKey(NumberPicker picker, char c) {
        String label = String.valueOf(c);
        View key = findText(picker, label);
        if (key == null) {
            throw new AssertionError("no key " + label);
        }
        key.performClick();
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.Button && view.isShown()
                && text.equals(String.valueOf(((android.widget.Button) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drags a seek bar's thumb to the place of the given progress on its track. */
    static void drag(android.widget.SeekBar bar, int progress) {
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float from = bar.getPaddingLeft() + track * bar.getProgress() / bar.getMax();
        float to = bar.getPaddingLeft() + track * progress / bar.getMax();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }

    /** Makes a camera app answer ACTION_IMAGE_CAPTURE. */
    static void installCamera() {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** What the camera app does: writes its picture to the EXTRA_OUTPUT uri (through the app's FileProvider), answers OK. */
    static void takePicture(Activity activity, int color) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        android.net.Uri output = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (java.io.OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** Clicks a button of the latest shown dialog (AlertDialog.BUTTON_POSITIVE ...). */
    static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    /** The class name of the next activity the given one started, or null. */
    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Picks the item with that id in the latest shown popup menu (androidx PopupMenu). */
    public static void choosePopupItem(int itemId) {
        idle();
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (window == null || !window.isShowing()) {
            throw new AssertionError("no popup menu shown");
        }
        android.widget.ListView list = find(window.getContentView(), android.widget.ListView.class);
        android.widget.ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof android.view.MenuItem && ((android.view.MenuItem) item).getItemId() == itemId) {
                list.performItemClick(null, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + itemId);
    }

    static DialogFragment shownDialogFragment(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
