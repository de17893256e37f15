/*
 * Holds one entry for the TableView library, with a string key returned as the sort id and a value
 * returned as sortable content. It also keeps a text form made once at construction. Row and
 * column stay 0 unless the four-argument constructor sets them.
 */
package com.valberen.dietplan.weight.widget.cell;

import com.evrencoskun.tableview.sort.ISortableModel;

public class TableCell implements ISortableModel {

    private String key;
    private String text;
    private int row;
    private int column;
    private Object value;

    public TableCell(String key, Object value) {
        this.key = key;
        this.value = value;
        // String.valueOf turns a null value into the text "null" rather than failing.
        this.text = String.valueOf(value);
    }

    public TableCell(String key, Object value, int row, int column) {
        this.key = key;
        this.value = value;
        this.text = String.valueOf(value);
        this.row = row;
        this.column = column;
    }

    @Override
    public String getId() {
        return this.key;
    }

    @Override
    public Object getContent() {
        return this.value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
