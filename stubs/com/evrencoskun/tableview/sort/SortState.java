/* Stand-in for TableView's SortState (not served by any registry): the sort order of a table. */
package com.evrencoskun.tableview.sort;

public enum SortState {
    ASCENDING,
    DESCENDING,
    UNSORTED
}
