package com.valberen.dietplan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.valberen.dietplan.common.ui.activity.HomeDashboardActivity;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.DashboardActivity;
import com.valberen.dietplan.weight.widget.spinnerwheel.AbstractWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens from the start on a 360 x 740 dp phone, laid out and drawn for real, walked by touch: the home, what each
 * tile opens, the weight setup with its keypad and height dialogs, the weight dashboard and its drawer. On each, every
 * control the code wired has a size, lies on the screen (or is scrolled to), and a finger on its centre reaches it
 * (a disabled one is only looked at).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    @Test
    public void everyControlFromTheStartHasSizeAndTakesATouch() throws Exception {
        StartTestData.forgetCachedGoal();
        // The setup saves in an AsyncTask: run at once here, as the looper idles after each touch.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeDashboardActivity home = HomeDashboardTest.startHome();
        checkControls(home);
        for (int tile : new int[]{0, 1, 2, 5, 6, 7}) {
            checkControls(openTile(home, tile));
        }

        Activity setup = openTile(home, 4);
        checkControls(setup);
        touch(setup.findViewById(R.id.init_weight));
        View keypad = shownDialog();
        checkControls("keypad", keypad);
        for (String digit : new String[]{"1", "8", "6"}) touch(key(keypad, digit));
        touch(keypad.findViewById(R.id.done_button));
        touch(setup.findViewById(R.id.init_height));
        View height = shownDialog();
        checkControls("height", height);
        ((AbstractWheel) height.findViewById(R.id.feet)).setCurrentItem(4);
        ((AbstractWheel) height.findViewById(R.id.inch)).setCurrentItem(9);
        touch(height.findViewById(android.R.id.button1));
        touch(setup.findViewById(R.id.gender_male));
        touch(setup.findViewById(R.id.btn_start));

        Intent next = StartTestData.lastStarted(setup);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        Activity dashboard = HomeTilesTest.open(next);
        checkControls(dashboard);
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        touch(navigationButton(dashboard.findViewById(R.id.toolbar)));
        settleDrawer(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        checkControls(dashboard);
    }

    /** A touch on the tile; the screen it opens, past one that only hands over to another (the points hub). */
    private static Activity openTile(HomeDashboardActivity home, int tile) throws Exception {
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        touch(grid.findViewHolderForAdapterPosition(tile).itemView.findViewById(R.id.lyt_parent));
        Activity screen = HomeTilesTest.open(StartTestData.lastStarted(home));
        while (screen.isFinishing()) screen = HomeTilesTest.open(StartTestData.lastStarted(screen));
        return screen;
    }

    /** The keypad's key showing that digit. */
    private static View key(View v, String digit) {
        if (v instanceof Button && digit.contentEquals(((Button) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = key(((ViewGroup) v).getChildAt(i), digit);
            if (found != null) return found;
        }
        return null;
    }

    private static View navigationButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    private static View shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static void settleDrawer(DrawerLayout drawer) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** A finger down and up on the view's centre, given to its window as the screen gives it. */
    private static void touch(View view) {
        bringIn(view);
        float[] at = centre(view);
        View window = view.getRootView();
        long time = SystemClock.uptimeMillis();
        assertTrue("no window takes a touch at " + name(view), window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 1));
        window.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Every shown control in the window (a view with a click listener, a check box or switch, a text field): it has a
     * size, it lies in its window once its scroller has brought it in, and a finger put on its centre reaches it (or a
     * part of it), not a view lying over it. The finger is lifted off by a cancel, so nothing is clicked.
     */
    private static void checkControls(Activity screen) {
        checkControls(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    private static void checkControls(String screen, View window) {
        ShadowLooper.idleMainLooper();
        List<View> controls = new ArrayList<>();
        collect(window, controls);
        List<String> faults = new ArrayList<>();
        for (View control : controls) {
            if (!control.isShown()) continue;
            if (control.getWidth() == 0 || control.getHeight() == 0) {
                faults.add(name(control) + " is 0 px");
                continue;
            }
            bringIn(control);
            float[] at = centre(control);
            if (at[0] < 0 || at[1] < 0 || at[0] >= window.getWidth() || at[1] >= window.getHeight()) {
                // A row of a list that scrolls by its own gestures (not to a rectangle) is reached by a swipe.
                if (control.getParent() instanceof AdapterView && !(control.getParent() instanceof AbsListView)) continue;
                faults.add(name(control) + " is off the screen");
                continue;
            }
            if (!control.isEnabled()) continue;
            long time = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 1));
            if (!reached(control, touched(window))) faults.add(name(control) + " is not reached by a touch");
            window.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, at[0], at[1], 0));
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE || v instanceof AdView) return;
        if (v.hasOnClickListeners() || v instanceof CompoundButton || v instanceof EditText || v instanceof Spinner) out.add(v);
        if (!(v instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) v;
        // A list's rows take its item clicks.
        if (group instanceof AdapterView && !(group instanceof Spinner) && ((AdapterView<?>) group).getOnItemClickListener() != null) {
            for (int i = 0; i < group.getChildCount(); i++) out.add(group.getChildAt(i));
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A closed drawer lies beside the screen, an open one over the content, and a pager keeps its neighbour
            // pages beside the shown one.
            if (group instanceof DrawerLayout && (((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0
                    ? !((DrawerLayout) group).isDrawerOpen(child) : ((DrawerLayout) group).isDrawerOpen(GravityCompat.START))) continue;
            if (group instanceof ViewPager && child.getLeft() - group.getScrollX() != 0
                    && !((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) continue;
            collect(child, out);
        }
    }

    /** A view in a scrolling list or page is scrolled to, as a finger would. */
    private static void bringIn(View v) {
        if (inScroller(v)) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            ShadowLooper.idleMainLooper();
        }
    }

    private static boolean inScroller(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof AbsListView || p instanceof RecyclerView) return true;
        }
        return false;
    }

    /** The innermost view that took the finger just put down: the chain of touch targets from the window down. */
    private static View touched(View window) {
        View v = window;
        while (v instanceof ViewGroup) {
            Object target = ReflectionHelpers.getField(v, "mFirstTouchTarget");
            if (target == null) break;
            v = ReflectionHelpers.getField(target, "child");
        }
        return v;
    }

    /** The finger reached the control, a part of it, or (for a list's row) the list that takes its item taps. */
    private static boolean reached(View control, View touched) {
        if (control.getParent() instanceof AdapterView && touched == control.getParent()) return true;
        for (View v = touched; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) return true;
        }
        return false;
    }

    /** The view's centre in its window's coordinates. */
    private static float[] centre(View v) {
        int[] at = new int[2], window = new int[2];
        v.getLocationOnScreen(at);
        v.getRootView().getLocationOnScreen(window);
        return new float[]{at[0] - window[0] + v.getWidth() / 2f, at[1] - window[1] + v.getHeight() / 2f};
    }

    private static String name(View v) {
        if (v.getParent() instanceof AdapterView) return "row " + ((AdapterView<?>) v.getParent()).getPositionForView(v);
        return (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName());
    }
}
