/*
 * Binds a column header to whatever TextView its layout holds.
 */
package com.valberen.dietplan.weight.widget.table.holder;

import android.view.View;
import android.widget.TextView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.valberen.dietplan.weight.widget.cell.ColumnHeaderCell;

/**
 * Holder for a column header: shows the header cell's value in its TextView.
 */
public class ColumnHeaderViewHolder extends AbstractViewHolder {

    public final TextView content;

    public ColumnHeaderViewHolder(View itemView, TableView tableView) {
        super(itemView);
        // Takes the item view itself when it is a TextView, otherwise the first TextView in a
        // depth-first search; bind needs the layout to hold one.
        content = CellViewHolder.findTextView(itemView);
    }

    public void bind(ColumnHeaderCell cell) {
        // A null cell shows as an empty header.
        content.setText(cell == null ? "" : String.valueOf(cell.getValue()));
    }
}
