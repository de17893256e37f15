/*
 * Callback contract with two no-argument hooks, onAction and onDismiss, for implementers to
 * supply.
 */
package com.valberen.dietplan.weight.widget;

public interface ActionCallback {
    void onAction();

    void onDismiss();
}
