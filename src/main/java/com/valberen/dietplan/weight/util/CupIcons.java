package com.valberen.dietplan.weight.util;

import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Cup pictures for the water screens. A cup or drink keeps the index of its picture (0 is the
 * default glass), and the cup wheel offers them in this order.
 */
public class CupIcons {

    public static final int[] icons = {
            R.drawable.ic_cup_glass,
            R.drawable.ic_cup_mug,
            R.drawable.ic_cup_bottle,
            R.drawable.ic_cup_tea,
            R.drawable.ic_cup_coffee,
            R.drawable.ic_cup_can
    };
}
