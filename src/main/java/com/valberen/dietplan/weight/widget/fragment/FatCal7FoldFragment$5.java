package com.valberen.dietplan.weight.widget.fragment;

/**
 * Stores a picked subscapular value, then refreshes labels and percentage.
 */
class FatCal7FoldFragment$5
        extends FatCal7FoldFragment.ValueSetter {
    final FatCal7FoldFragment fragment;
    FatCal7FoldFragment$5(FatCal7FoldFragment host) {
        host.super();
        fragment = host;
    }
    @Override
    void onValueSet(double value) {
        fragment.measurements.setSubscapular(value);
        fragment.updateViews();
    }
}
