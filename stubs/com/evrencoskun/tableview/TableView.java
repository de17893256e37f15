/* Stand-in for TableView (not served by any registry): lays out the corner, column headers, row
   headers and cells of its adapter in a scrollable grid, sends clicks to its listener and sorts rows. */
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import com.evrencoskun.tableview.listener.ITableViewListener;
import com.evrencoskun.tableview.sort.ISortableModel;
import com.evrencoskun.tableview.sort.SortState;

import java.util.ArrayList;
import java.util.List;

public class TableView extends FrameLayout {

    private final TableLayout grid;
    private AbstractTableAdapter adapter;
    private ITableViewListener tableViewListener;
    private SortState rowHeaderSortState = SortState.UNSORTED;
    private boolean hasFixedWidth;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView vertical = new ScrollView(context);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        grid = new TableLayout(context);
        horizontal.addView(grid, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        vertical.addView(horizontal, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(vertical, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(AbstractTableAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setTableView(this);
        }
        refresh();
    }

    public AbstractTableAdapter getAdapter() {
        return adapter;
    }

    public void setTableViewListener(ITableViewListener listener) {
        this.tableViewListener = listener;
    }

    public void setHasFixedWidth(boolean hasFixedWidth) {
        // This stub only stores the flag and never reads it, while TableView uses it when it sizes
        // its columns.
        this.hasFixedWidth = hasFixedWidth;
    }

    public SortState getRowHeaderSortingStatus() {
        return rowHeaderSortState;
    }

    /** Reorders the rows (row headers with their cells) by the row headers' content. */
    @SuppressWarnings("unchecked")
    public void sortRowHeader(SortState sortState) {
        rowHeaderSortState = sortState;
        if (adapter == null || sortState == SortState.UNSORTED) {
            return;
        }
        final List<Object> rowHeaders = adapter.getRowHeaderItems();
        final List<List<Object>> cells = adapter.getCellItems();
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rowHeaders.size(); i++) {
            order.add(i);
        }
        order.sort((a, b) -> {
            int result = compareContent(rowHeaders.get(a), rowHeaders.get(b));
            return sortState == SortState.DESCENDING ? -result : result;
        });
        List<Object> sortedHeaders = new ArrayList<>();
        List<List<Object>> sortedCells = new ArrayList<>();
        for (int i : order) {
            sortedHeaders.add(rowHeaders.get(i));
            if (i < cells.size()) {
                sortedCells.add(cells.get(i));
            }
        }
        for (int i = rowHeaders.size(); i < cells.size(); i++) {
            sortedCells.add(cells.get(i));
        }
        adapter.setAllItems(adapter.getColumnHeaderItems(), sortedHeaders, sortedCells);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareContent(Object first, Object second) {
        Object a = first instanceof ISortableModel ? ((ISortableModel) first).getContent() : first;
        Object b = second instanceof ISortableModel ? ((ISortableModel) second).getContent() : second;
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    /** Rebuilds the grid from the adapter's current items. */
    public void refresh() {
        grid.removeAllViews();
        if (adapter == null) {
            return;
        }
        List<?> columnHeaders = adapter.getColumnHeaderItems();
        List<?> rowHeaders = adapter.getRowHeaderItems();
        List<? extends List<?>> cells = adapter.getCellItems();

        TableRow headerRow = new TableRow(getContext());
        View corner = adapter.onCreateCornerView();
        headerRow.addView(corner != null ? corner : new View(getContext()));
        for (int column = 0; column < columnHeaders.size(); column++) {
            final int col = column;
            final RecyclerView.ViewHolder holder = adapter.onCreateColumnHeaderViewHolder(headerRow,
                    adapter.getColumnHeaderItemViewType(column));
            adapter.onBindColumnHeaderViewHolder((AbstractViewHolder) holder, columnHeaders.get(column), column);
            holder.itemView.setOnClickListener(v -> {
                if (tableViewListener != null) tableViewListener.onColumnHeaderClicked(holder, col);
            });
            holder.itemView.setOnLongClickListener(v -> {
                if (tableViewListener != null) tableViewListener.onColumnHeaderLongPressed(holder, col);
                return tableViewListener != null;
            });
            headerRow.addView(holder.itemView);
        }
        grid.addView(headerRow);

        int rowCount = Math.max(rowHeaders.size(), cells.size());
        for (int r = 0; r < rowCount; r++) {
            final int row = r;
            TableRow tableRow = new TableRow(getContext());
            if (row < rowHeaders.size()) {
                final RecyclerView.ViewHolder holder = adapter.onCreateRowHeaderViewHolder(tableRow,
                        adapter.getRowHeaderItemViewType(row));
                adapter.onBindRowHeaderViewHolder((AbstractViewHolder) holder, rowHeaders.get(row), row);
                holder.itemView.setOnClickListener(v -> {
                    if (tableViewListener != null) tableViewListener.onRowHeaderClicked(holder, row);
                });
                holder.itemView.setOnLongClickListener(v -> {
                    if (tableViewListener != null) tableViewListener.onRowHeaderLongPressed(holder, row);
                    return tableViewListener != null;
                });
                tableRow.addView(holder.itemView);
            } else {
                tableRow.addView(new View(getContext()));
            }
            List<?> rowCells = row < cells.size() && cells.get(row) != null ? cells.get(row) : new ArrayList<>();
            for (int column = 0; column < rowCells.size(); column++) {
                final int col = column;
                final RecyclerView.ViewHolder holder = adapter.onCreateCellViewHolder(tableRow,
                        adapter.getCellItemViewType(column));
                adapter.onBindCellViewHolder((AbstractViewHolder) holder, rowCells.get(column), column, row);
                holder.itemView.setOnClickListener(v -> {
                    if (tableViewListener != null) tableViewListener.onCellClicked(holder, col, row);
                });
                holder.itemView.setOnLongClickListener(v -> {
                    if (tableViewListener != null) tableViewListener.onCellLongPressed(holder, col, row);
                    return tableViewListener != null;
                });
                tableRow.addView(holder.itemView);
            }
            grid.addView(tableRow);
        }
    }
}
