package com.valberen.dietplan.weight.widget.table.holder;

import android.view.View;

/**
 * Cell holder for column 2 (day).
 */
public class CellViewHolderType2 extends CellViewHolder {

    public CellViewHolderType2(View itemView) {
        super(itemView);
    }
}
