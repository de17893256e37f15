/* Stand-in for CircleProgressView's animation listener (not served by any registry). */
package com.eralp.circleprogressview;

public interface ProgressAnimationListener {
    void onValueChanged(float value);

    void onAnimationEnd();
}
