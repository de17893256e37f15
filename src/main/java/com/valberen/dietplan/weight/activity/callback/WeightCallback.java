/*
 * Listener told either that editing was cancelled or a Weight saved.
 */
package com.valberen.dietplan.weight.activity.callback;

import com.valberen.dietplan.weight.model.Weight;

public interface WeightCallback {
    void onCancel();
    void onSaved(Weight weight);
}
