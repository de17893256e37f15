package com.valberen.dietplan.weight.widget.table.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

/**
 * Holder for one table cell: container is the cell's root view and content the TextView that shows
 * the value (the root itself when it is a TextView, otherwise its first TextView).
 */
public abstract class CellViewHolder extends AbstractViewHolder {

    public final View container;
    public final TextView content;

    protected CellViewHolder(View itemView) {
        super(itemView);
        container = itemView;
        content = findTextView(itemView);
    }

    public void bind(Object value) {
        content.setText(value == null ? "" : String.valueOf(value));
    }

    static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
