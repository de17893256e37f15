package com.valberen.dietplan.weight.widget.table.holder;

import android.view.View;

/**
 * Cell holder for column 0 (year).
 */
public class CellViewHolderType0 extends CellViewHolder {

    public CellViewHolderType0(View itemView) {
        super(itemView);
    }
}
