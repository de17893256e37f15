package com.valberen.dietplan.weight.widget.fragment;

/**
 * Stores a picked abdominal value, then refreshes labels and percentage.
 */
class FatCal4FoldFragment$1
        extends FatCal4FoldFragment.ValueSetter {
    final FatCal4FoldFragment fragment;

    FatCal4FoldFragment$1(FatCal4FoldFragment host) {
        host.super();
        fragment = host;
    }

    @Override
    void onValueSet(double value) {
        fragment.measurements.setAbdominal(value);
        fragment.updateViews();
    }
}
