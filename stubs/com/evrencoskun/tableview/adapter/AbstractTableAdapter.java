/* Stand-in for TableView's AbstractTableAdapter (not served by any registry): holds the column
   headers, row headers and cells, and makes the holders the TableView lays out. */
package com.evrencoskun.tableview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the column headers, row headers and cells, and the TableView it is bound to. setAllItems
 * swaps in new lists, with null becoming empty, then refreshes the table, but only once
 * setTableView has bound one. Cells are stored row first, then column. The getters return null
 * when out of range: with cellItems [[a, b]], getCellItem(2, 0) gives null and getCellItem(1, 0)
 * gives b.
 */
public abstract class AbstractTableAdapter<CH, RH, C> {

    protected Context mContext;
    private TableView tableView;
    private List<CH> columnHeaderItems = new ArrayList<>();
    private List<RH> rowHeaderItems = new ArrayList<>();
    private List<List<C>> cellItems = new ArrayList<>();

    public AbstractTableAdapter(Context context) {
        mContext = context;
    }

    public abstract RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel,
                                              int columnPosition, int rowPosition);

    public abstract RecyclerView.ViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder,
                                                      Object columnHeaderItemModel, int columnPosition);

    public abstract RecyclerView.ViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel,
                                                   int rowPosition);

    public abstract View onCreateCornerView();

    public abstract int getColumnHeaderItemViewType(int position);

    public abstract int getRowHeaderItemViewType(int position);

    public abstract int getCellItemViewType(int position);

    /** Called by TableView.setAdapter. */
    public void setTableView(TableView tableView) {
        this.tableView = tableView;
    }

    public TableView getTableView() {
        return tableView;
    }

    /** Keeps the given lists (null counts as empty) and redraws the table. */
    public void setAllItems(List<CH> columnHeaderItems, List<RH> rowHeaderItems, List<List<C>> cellItems) {
        this.columnHeaderItems = columnHeaderItems != null ? columnHeaderItems : new ArrayList<>();
        this.rowHeaderItems = rowHeaderItems != null ? rowHeaderItems : new ArrayList<>();
        this.cellItems = cellItems != null ? cellItems : new ArrayList<>();
        notifyDataSetChanged();
    }

    /** Rebinds every header and cell from the current items. */
    public void notifyDataSetChanged() {
        if (tableView != null) {
            tableView.refresh();
        }
    }

    public List<CH> getColumnHeaderItems() {
        return columnHeaderItems;
    }

    public List<RH> getRowHeaderItems() {
        return rowHeaderItems;
    }

    public List<List<C>> getCellItems() {
        return cellItems;
    }

    public CH getColumnHeaderItem(int position) {
        return position >= 0 && position < columnHeaderItems.size() ? columnHeaderItems.get(position) : null;
    }

    public RH getRowHeaderItem(int position) {
        return position >= 0 && position < rowHeaderItems.size() ? rowHeaderItems.get(position) : null;
    }

    public C getCellItem(int columnPosition, int rowPosition) {
        if (rowPosition < 0 || rowPosition >= cellItems.size()) {
            return null;
        }
        List<C> row = cellItems.get(rowPosition);
        return row != null && columnPosition >= 0 && columnPosition < row.size() ? row.get(columnPosition) : null;
    }
}
