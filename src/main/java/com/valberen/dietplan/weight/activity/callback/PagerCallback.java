/*
 * Listener for page selection plus refresh, reset and clear requests.
 */
package com.valberen.dietplan.weight.activity.callback;

public interface PagerCallback {
    void onPageSelected(int position);
    void onRefresh();
    void onReset();
    void onClear();
}
