package com.valberen.dietplan.weight.widget.table.holder;

import android.view.View;

/**
 * Cell holder for column 1 (month).
 */
public class CellViewHolderType1 extends CellViewHolder {

    public CellViewHolderType1(View itemView) {
        super(itemView);
    }
}
