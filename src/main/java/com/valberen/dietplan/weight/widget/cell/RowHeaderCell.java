/*
 * Marks a TableCell as a row header, passing key and value straight to it unchanged.
 */
package com.valberen.dietplan.weight.widget.cell;

public class RowHeaderCell extends TableCell {

    public RowHeaderCell(String key, String value) {
        super(key, value);
    }

}
