/* Stand-in for TableView's ISortableModel (not served by any registry): an item with an id and the
   content that rows are sorted by. */
package com.evrencoskun.tableview.sort;

public interface ISortableModel {
    String getId();

    Object getContent();
}
