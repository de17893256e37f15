package com.valberen.dietplan.foods;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds (AsyncTasks and servers answer on other threads). */
final class Await {
    private Await() {
    }

    /** A tap: ButterKnife ignores a second click until the main looper has run, so it is idled around it. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at position of a RecyclerView, laid out tall enough to hold every row. */
    static void clickRow(androidx.recyclerview.widget.RecyclerView recycler, int position) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 100000);
        click(recycler.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A finger's tap at the centre of a chip as it shows on the screen; true if the chip took it (toggled). */
    static boolean tapToggles(View chip) {
        boolean before = ((android.widget.Checkable) chip).isChecked();
        int[] at = new int[2];
        chip.getLocationInWindow(at);
        float x = at[0] + chip.getWidth() / 2f, y = at[1] + chip.getHeight() / 2f;
        chip.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chip.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return ((android.widget.Checkable) chip).isChecked() != before;
    }

    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
