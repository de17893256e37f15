/*
 * Binds a TableView of column headers, row headers and cells, giving each cell a fifth of the
 * screen width. getCellItemViewType returns the position it is given, so types 0 to 4 get their
 * own holder classes and any other value gets the default holder, all on one shared cell layout.
 * Binding sets the holder's container and content widths to the column width before passing the
 * cell value to its bind. The corner view switches row-header sorting between ascending and
 * descending.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.sort.SortState;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.cell.ColumnHeaderCell;
import com.valberen.dietplan.weight.widget.cell.RowHeaderCell;
import com.valberen.dietplan.weight.widget.cell.TableCell;
import com.valberen.dietplan.weight.widget.table.holder.CellViewHolderDefault;
import com.valberen.dietplan.weight.widget.table.holder.CellViewHolderType0;
import com.valberen.dietplan.weight.widget.table.holder.CellViewHolderType1;
import com.valberen.dietplan.weight.widget.table.holder.CellViewHolderType2;
import com.valberen.dietplan.weight.widget.table.holder.CellViewHolderType3;
import com.valberen.dietplan.weight.widget.table.holder.CellViewHolderType4;
import com.valberen.dietplan.weight.widget.table.holder.ColumnHeaderViewHolder;
import com.valberen.dietplan.weight.widget.table.holder.RowHeaderViewHolder;

public class FiveColumnTableAdapter extends AbstractTableAdapter<ColumnHeaderCell, RowHeaderCell, TableCell> {

    /**
     * Assigned only in the constructor, so a later change in screen width does not resize the
     * columns.
     */
    private int columnWidth;

    public FiveColumnTableAdapter(final Context context) {
        super(context);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Integer division drops the remainder, so a 1080-pixel screen gives 216 per column and so
        // does 1082.
        columnWidth = displayMetrics.widthPixels / 5;
    }

    /**
     * Every branch inflates table_view_cell_layout and only the holder class differs, so the
     * holder decides how a value is drawn.
     */
    @Override
    public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        // Each known view type gets its own cell holder; any other type uses the default one.

        View layout;

        if (viewType == 0) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout, parent,
                    false);
            return new CellViewHolderType0(layout);
        } else if (viewType == 1) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout, parent, false);
            return new CellViewHolderType1(layout);
        } else if (viewType == 2) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout, parent, false);
            return new CellViewHolderType2(layout);
        } else if (viewType == 3) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout, parent, false);
            return new CellViewHolderType3(layout);
        } else if (viewType == 4) {
            layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout, parent, false);
            return new CellViewHolderType4(layout);
        }

        // Reached for view types other than 0 to 4, such as 5 or any negative value.
        layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_cell_layout, parent, false);
        return new CellViewHolderDefault(layout);
    }

    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object cellItem, int columnPosition,
                  int rowPosition) {
        // The cast means every cell item given to this adapter must be a TableCell.
        TableCell tableCell = (TableCell) cellItem;

        // Widths are written to the holder's layout params on every bind, so a recycled holder
        // always takes the current column width before its value is bound.
        if (holder instanceof CellViewHolderType0) {
            CellViewHolderType0 c = (CellViewHolderType0) holder;
            c.container.getLayoutParams().width = columnWidth;
            c.content.getLayoutParams().width = columnWidth;
            c.bind(tableCell.getValue());
        } else if (holder instanceof CellViewHolderType1) {
            CellViewHolderType1 c = (CellViewHolderType1) holder;
            c.container.getLayoutParams().width = columnWidth;
            c.content.getLayoutParams().width = columnWidth;
            c.bind(tableCell.getValue());
        } else if (holder instanceof CellViewHolderType2) {
            CellViewHolderType2 c = (CellViewHolderType2) holder;
            c.container.getLayoutParams().width = columnWidth;
            c.content.getLayoutParams().width = columnWidth;
            c.bind(tableCell.getValue());
        } else if (holder instanceof CellViewHolderType3) {
            CellViewHolderType3 c = (CellViewHolderType3) holder;
            c.container.getLayoutParams().width = columnWidth;
            c.content.getLayoutParams().width = columnWidth;
            c.bind(tableCell.getValue());
        } else if (holder instanceof CellViewHolderType4) {
            CellViewHolderType4 c = (CellViewHolderType4) holder;
            c.container.getLayoutParams().width = columnWidth;
            c.content.getLayoutParams().width = columnWidth;
            c.bind(tableCell.getValue());
        } else if (holder instanceof CellViewHolderDefault) {
            CellViewHolderDefault c = (CellViewHolderDefault) holder;
            c.container.getLayoutParams().width = columnWidth;
            c.content.getLayoutParams().width = columnWidth;
            c.bind(tableCell.getValue());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout
                .table_view_column_header_layout, parent, false);

        // Create a ColumnHeader ViewHolder
        return new ColumnHeaderViewHolder(layout, getTableView());
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItem, int
            columnPosition) {
        // The whole header cell goes to the holder's bind, while row-header text is set directly
        // in onBindRowHeaderViewHolder.
        ColumnHeaderCell cellItemModel = (ColumnHeaderCell) columnHeaderItem;

        // Get the holder to update cell item text
        ColumnHeaderViewHolder columnHeaderViewHolder = (ColumnHeaderViewHolder) holder;
        columnHeaderViewHolder.bind(cellItemModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        // Get Row Header xml Layout
        View layout = LayoutInflater.from(mContext).inflate(R.layout.table_view_row_header_layout, parent,
                false);

        // Create a Row Header ViewHolder
        return new RowHeaderViewHolder(layout);
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItem, int rowPosition) {
        RowHeaderCell cellItemModel = (RowHeaderCell) rowHeaderItem;

        // Get the holder to update row header item text
        RowHeaderViewHolder rowHeaderViewHolder = (RowHeaderViewHolder) holder;
        // The value is shown through String.valueOf, so numbers and text both appear in their
        // string form.
        rowHeaderViewHolder.content.setText(String.valueOf(cellItemModel.getValue()));
    }

    @Override
    public View onCreateCornerView() {
        // The view is inflated with no parent, so the layout parameters declared on its root
        // element are not applied here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.table_view_corner_layout, null);
        // Clicking the corner toggles the row header sort order.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any state other than ascending, including unsorted, leads to ascending, so the
                // first click sorts ascending and later clicks alternate.
                if (getTableView().getRowHeaderSortingStatus() != SortState.ASCENDING) {
                    getTableView().sortRowHeader(SortState.ASCENDING);
                } else {
                    getTableView().sortRowHeader(SortState.DESCENDING);
                }
            }
        });
        return view;
    }

    /**
     * Column and row headers each use a single view type, matching the single holder class that
     * each create method returns.
     */
    @Override
    public int getColumnHeaderItemViewType(int position) {
        return 0;
    }

    @Override
    public int getRowHeaderItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCellItemViewType(int position) {
        // The view type is the position itself.
        return position;
    }

}
