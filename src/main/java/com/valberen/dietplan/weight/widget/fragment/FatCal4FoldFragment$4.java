package com.valberen.dietplan.weight.widget.fragment;

/**
 * Stores a picked suprailiac value, then refreshes labels and percentage.
 */
class FatCal4FoldFragment$4
        extends FatCal4FoldFragment.ValueSetter {
    final FatCal4FoldFragment fragment;

    FatCal4FoldFragment$4(FatCal4FoldFragment host) {
        host.super();
        fragment = host;
    }

    @Override
    void onValueSet(double value) {
        fragment.measurements.setSuprailiac(value);
        fragment.updateViews();
    }
}
