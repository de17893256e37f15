package com.valberen.dietplan.weight.widget.table.holder;

import android.view.View;

/**
 * Cell holder for column 4 (fat, five-column table only).
 */
public class CellViewHolderType4 extends CellViewHolder {

    public CellViewHolderType4(View itemView) {
        super(itemView);
    }
}
