/*
 * Callback that receives a single double value through action.
 */
package com.valberen.dietplan.common.ui.fragment;

public interface ValueCallback {
    void action(double value);
}
