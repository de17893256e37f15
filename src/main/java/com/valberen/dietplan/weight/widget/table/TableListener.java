package com.valberen.dietplan.weight.widget.table;

import com.evrencoskun.tableview.TableView;

/**
 * Listener for the read-only sample table: clicks on it do nothing.
 */
public class TableListener extends TableViewListener {

    public TableListener(TableView tableView) {
        super(tableView);
    }
}
