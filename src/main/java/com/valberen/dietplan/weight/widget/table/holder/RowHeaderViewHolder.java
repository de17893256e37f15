package com.valberen.dietplan.weight.widget.table.holder;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

/**
 * Holder for a row header; the adapter writes the row label into content.
 */
public class RowHeaderViewHolder extends AbstractViewHolder {

    public final TextView content;

    public RowHeaderViewHolder(View itemView) {
        super(itemView);
        content = CellViewHolder.findTextView(itemView);
    }
}
