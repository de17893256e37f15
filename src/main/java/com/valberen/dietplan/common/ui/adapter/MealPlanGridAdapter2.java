package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.dietplan.common.db.entity.MealPlan;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MealPlanGridAdapter2 extends BaseAdapter {
    private List<MealPlan> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Picasso picasso;

    public MealPlanGridAdapter2(Context context, String category) {
        picasso = Picasso.with(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void reset() {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public MealPlan itemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, so ids are not stable if items move.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        // A passed-in view is reused as it is. A new one is inflated without a parent only when
        // none is given.
        if (v == null)
            v = inflater.inflate(R.layout.grid_meal_plan_item, null);

        TextView label = (TextView) v.findViewById(R.id.grid_item_label);
        label.setText(items.get(position).getTitle());

        ImageView image = (ImageView) v.findViewById(R.id.grid_item_image);

        // The image URL is parsed and loaded on every call, so a reused cell gets the image for
        // its new position.
        picasso.load(Uri.parse(items.get(position).getImageUrl())).into(image);

        // The font is applied on each call because the same view may be reused for other items.
        FontManager.applyMuseoSlab(label);
        return v;
    }
}
