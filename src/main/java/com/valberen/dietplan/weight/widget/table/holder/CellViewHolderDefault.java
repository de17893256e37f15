package com.valberen.dietplan.weight.widget.table.holder;

import android.view.View;

/**
 * Cell holder for any column without its own holder.
 */
public class CellViewHolderDefault extends CellViewHolder {

    public CellViewHolderDefault(View itemView) {
        super(itemView);
    }
}
