/*
 * Backs a grid of meal plans for one category. reset downloads the list on a background thread,
 * and getView shows each plan's title and picture. Nothing appears until reset has been called and
 * its result has been posted back to the main thread.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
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

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MealPlanGridAdapter2 extends BaseAdapter {
    private List<MealPlan> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Picasso picasso;
    /**
     * Appended as the last path segment of the download address.
     */
    private String category;

    public MealPlanGridAdapter2(Context context, String category) {
        this.category = category;
        picasso = Picasso.with(context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Loads the category's plans from the meal-plan site (host: the setting "mealplans.base.url",
     * by default https://mealplans.example): GET <host>/<category> answers a JSON list of
     * {title, url, imageUrl}. The grid fills on the main thread; a failed load leaves it empty.
     */
    public void reset() {
        // The property is read on every call, so a changed setting applies from the next reset.
        final String address = System.getProperty("mealplans.base.url", "https://mealplans.example") + "/" + category;
        // A worker thread is needed because Android refuses network access on the main thread.
        new Thread(() -> {
            // This list is built only on the worker thread and handed over once, so items itself
            // is never touched off the main thread.
            List<MealPlan> loaded = new ArrayList<>();
            try (Reader reader = new InputStreamReader(new URL(address).openStream(), "UTF-8")) {
                loaded.addAll(Arrays.asList(new Gson().fromJson(reader, MealPlan[].class)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The swap and notifyDataSetChanged run on the main thread, since the grid reads items
            // while drawing. Because the list is cleared first, a failed download also wipes the
            // results of an earlier reset.
            new Handler(Looper.getMainLooper()).post(() -> {
                items.clear();
                items.addAll(loaded);
                notifyDataSetChanged();
            });
        }).start();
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
        // Positions double as ids, so an id can point to a different plan after a reload.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        // Reuses the recycled view when one is given. Inflating with a null parent means the
        // layout's root layout parameters are not applied.
        if (v == null)
            v = inflater.inflate(R.layout.grid_meal_plan_item, null);

        TextView label = (TextView) v.findViewById(R.id.grid_item_label);
        label.setText(items.get(position).getTitle());

        ImageView image = (ImageView) v.findViewById(R.id.grid_item_image);

        // Picasso cancels any earlier request for this reused ImageView before loading the new
        // address.
        picasso.load(Uri.parse(items.get(position).getImageUrl())).into(image);

        FontManager.applyMuseoSlab(label);
        return v;
    }
}
