/*
 * Every ITableViewListener callback is implemented empty here, so a table can take a subclass that
 * overrides only the clicks it needs. A click that is not overridden is simply ignored.
 */
package com.valberen.dietplan.weight.widget.table;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.listener.ITableViewListener;

/**
 * Base table listener: every callback does nothing, so subclasses override only the clicks they
 * handle.
 */
public abstract class TableViewListener implements ITableViewListener {

    /**
     * Kept for subclasses that need to act on the table a click came from; nothing here reads it.
     */
    protected final TableView tableView;

    public TableViewListener(TableView tableView) {
        this.tableView = tableView;
    }

    /**
     * Column and row are the indices TableView reports for the tapped cell.
     */
    @Override
    public void onCellClicked(RecyclerView.ViewHolder cellView, int column, int row) {
    }

    @Override
    public void onCellLongPressed(RecyclerView.ViewHolder cellView, int column, int row) {
    }

    @Override
    public void onColumnHeaderClicked(RecyclerView.ViewHolder columnHeaderView, int column) {
    }

    @Override
    public void onColumnHeaderLongPressed(RecyclerView.ViewHolder columnHeaderView, int column) {
    }

    @Override
    public void onRowHeaderClicked(RecyclerView.ViewHolder rowHeaderView, int row) {
    }

    @Override
    public void onRowHeaderLongPressed(RecyclerView.ViewHolder rowHeaderView, int row) {
    }
}
