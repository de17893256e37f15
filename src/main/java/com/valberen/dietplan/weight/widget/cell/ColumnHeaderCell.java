/*
 * Marks a TableCell as a column header, passing key and value straight to it unchanged.
 */
package com.valberen.dietplan.weight.widget.cell;

public class ColumnHeaderCell extends TableCell {

    public ColumnHeaderCell(String key, String value) {
        super(key, value);
    }
}
