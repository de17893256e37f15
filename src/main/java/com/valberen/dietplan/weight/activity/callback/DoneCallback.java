/*
 * Single notification that some action has finished, carrying no result.
 */
package com.valberen.dietplan.weight.activity.callback;

public interface DoneCallback {
    void onDone();
}
