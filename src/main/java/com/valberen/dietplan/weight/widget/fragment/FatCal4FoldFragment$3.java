package com.valberen.dietplan.weight.widget.fragment;

/**
 * Stores a picked tricep value, then refreshes labels and percentage.
 */
class FatCal4FoldFragment$3
        extends FatCal4FoldFragment.ValueSetter {
    final FatCal4FoldFragment fragment;

    FatCal4FoldFragment$3(FatCal4FoldFragment host) {
        host.super();
        fragment = host;
    }

    @Override
    void onValueSet(double value) {
        fragment.measurements.setTricep(value);
        fragment.updateViews();
    }
}
