/*
 * Keeps a layer over the screen that sits shifted right by its own width while closed and slides
 * there when closed from code or by a fling. The opened flag decides whether a size change pushes
 * the view off screen again and whether a fling counts. Movement goes through the view's
 * translationX, either at once or by a 250 ms property animation. Touches go to a gesture detector
 * only while sliding is enabled.
 */
package com.valberen.dietplan.weight.widget.slidelayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Layer that lies over the screen and slides out to the right when closed. It starts closed (moved
 * off screen). closeLayer closes it from code; while sliding is enabled, a fling to the right on the
 * open layer closes it too. No caller opens it.
 */
public class SlidingLayer extends FrameLayout {

    /**
     * Length of the close animation when smoothAnimation is true.
     */
    private static final long ANIMATION_MS = 250;

    private boolean opened;
    private boolean slidingEnabled = true;
    private final GestureDetector gestureDetector;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector is built once and fed from onTouchEvent.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what makes the detector receive the rest of the
                // gesture, so without it onFling would never fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a rightward fling counts, and only when it is more horizontal than vertical
                // and the layer is open; for example velocityX 900, velocityY -300 closes it,
                // while velocityX 300, velocityY 900 does not.
                if (!opened || velocityX <= 0 || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                closeLayer(true);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps a closed layer just past the right edge when its width changes, for example on
        // rotation.
        if (!opened) {
            setTranslationX(w);
        }
    }

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public boolean isOpened() {
        return opened;
    }

    public void closeLayer(boolean smoothAnimation) {
        opened = false;
        // Moves to translationX equal to the current width, so the left edge lands on the right
        // edge of the view's own position.
        moveTo(getWidth(), smoothAnimation);
    }

    private void moveTo(float translationX, boolean smoothAnimation) {
        // Cancels any running animation so an earlier slide cannot finish after this move and
        // overwrite its position.
        animate().cancel();
        if (smoothAnimation) {
            animate().translationX(translationX).setDuration(ANIMATION_MS).start();
        } else {
            setTranslationX(translationX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With sliding disabled, events skip the detector, so flings cannot close the layer.
        if (!slidingEnabled) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
