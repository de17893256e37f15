package com.valberen.dietplan.weight.widget.table.holder;

import android.view.View;

/**
 * Cell holder for column 3 (weight).
 */
public class CellViewHolderType3 extends CellViewHolder {

    public CellViewHolderType3(View itemView) {
        super(itemView);
    }
}
