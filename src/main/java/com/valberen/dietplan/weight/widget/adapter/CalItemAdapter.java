/*
 * Backs a list of CalItem rows for a single time value. load copies the matching items from
 * CalItemQuery into an internal list, and getView shows each item's title on a row tinted by its
 * category. When a row is first inflated, the container's own background is stored as its view tag
 * so that recycled rows can get it back.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.CalItemQuery;
import com.valberen.dietplan.weight.model.CalItem;

import java.util.ArrayList;
import java.util.List;

public class CalItemAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    private List<CalItem> items;

    public CalItemAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Passes the same time as both bounds of the query. It does not call notifyDataSetChanged, so
     * the caller must do that after loading.
     */
    public void load(long time) {
        items.clear();
        items.addAll(CalItemQuery.findCalItemsBetween(time, time));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getCalItem(i);
    }


    public CalItem getCalItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.list_cal_item, viewGroup, false);
            View inflatedContainer = view.findViewById(R.id.container);
            // The tag is set only on first inflation, before any category color is applied, so it
            // holds the layout's own background.
            inflatedContainer.setTag(inflatedContainer.getBackground());
        }

        TextView name = (TextView) view.findViewById(R.id.name);
        View container = view.findViewById(R.id.container);
        CalItem item = items.get(position);
        name.setText(item.getTitle());
        // Only categories 1 to 3 set a color. Any other category restores the container's original
        // background.
        if (item.getCategory() == 1) {
            container.setBackgroundColor(Color.parseColor("#27ae60"));
        } else if (item.getCategory() == 2) {
            container.setBackgroundColor(Color.parseColor("#33b5e5"));
        } else if (item.getCategory() == 3) {
            container.setBackgroundColor(Color.parseColor("#f1c40f"));
        } else {
            // Restoring the background is needed because a recycled row may still carry the color
            // set for an earlier item.
            container.setBackgroundDrawable((Drawable) container.getTag());
        }

        return view;
    }
}
