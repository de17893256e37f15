package com.valberen.dietplan.weight.widget.fragment;

/**
 * Stores a picked midaxillary value, then refreshes labels and percentage.
 */
class FatCal7FoldFragment$7
        extends FatCal7FoldFragment.ValueSetter {
    final FatCal7FoldFragment fragment;
    FatCal7FoldFragment$7(FatCal7FoldFragment host) {
        host.super();
        fragment = host;
    }
    @Override
    void onValueSet(double value) {
        fragment.measurements.setMidaxillary(value);
        fragment.updateViews();
    }
}
