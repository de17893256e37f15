/*
 * Wraps Robolectric activity and view handling for the tests. It starts activities, follows the
 * one another screen asked for, and answers the betterpickers number dialog by walking its view
 * tree. start, follow, enterNumber and click end by idling the main looper, so posted UI work is
 * done before callers read views.
 */
package com.valberen.dietplan.weightcalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.codetroopers.betterpickers.numberpicker.NumberPicker;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Small test helpers: start an activity, follow a started intent, answer the number picker. */
public final class Ui {
    private Ui() {
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume and makes the activity visible; idling then runs the
        // work it posted while starting.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    /** Starts the activity that {@code from} asked for last; checks it is of the given type. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The recorded intent is consumed, so a second follow for one start fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only an exact class-name match passes; the message shows the intent that was found, or
        // null.
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getName() + " but got " + next);
        }
        return start(type, next);
    }

    /** Types a number into the open number picker dialog and presses its done button. */
    public static void enterNumber(FragmentActivity activity, int whole) {
        ShadowLooper.idleMainLooper();
        NumberPickerDialogFragment dialog = null;
        // If several number pickers are attached, the last one in the manager's list is used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NumberPickerDialogFragment) dialog = (NumberPickerDialogFragment) f;
        }
        if (dialog == null) throw new AssertionError("no number picker open");
        View root = dialog.getView();
        // Sets the whole part with no decimal and a positive sign.
        find(root, NumberPicker.class).setNumber(whole, null, NumberPicker.SIGN_POSITIVE);
        View done = findByName(root, "done_button");
        done.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static <V extends View> V find(View root, Class<V> type) {
        // Depth-first and pre-order: the first match is returned, and the root itself counts.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                V v = find(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static View findByName(View root, String idName) {
        if (root.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // ids with no resource entry, and such a view is simply not a match.
                if (root.getResources().getResourceEntryName(root.getId()).equals(idName)) return root;
            } catch (RuntimeException ignored) {
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findByName(g.getChildAt(i), idName);
                if (v != null) return v;
            }
        }
        return null;
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // A missing view fails with its resource name instead of a NullPointerException.
        if (v == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
