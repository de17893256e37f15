package com.valberen.dietplan.weight.widget.fragment;

/**
 * Stores a picked abdominal value, then refreshes labels and percentage.
 */
class FatCal7FoldFragment$2
        extends FatCal7FoldFragment.ValueSetter {
    final FatCal7FoldFragment fragment;

    FatCal7FoldFragment$2(FatCal7FoldFragment host) {
        host.super();
        fragment = host;
    }

    @Override
    void onValueSet(double value) {
        fragment.measurements.setAbdominal(value);
        fragment.updateViews();
    }
}
