/*
 * Shows recipe ingredients as rows with a name and a unit chip. The list starts empty and grows
 * only through addIngredients, which appends and refreshes. Every row uses the single
 * list_recipe_ingredient_item layout, so one view type and one holder class cover every position.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.common.ui.model.FoodEntry;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class IngredientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter and only appended to, never cleared, so adding the same items twice
     * shows them twice.
     */
    private List<FoodEntry> ingredients = new ArrayList<>();

    private Context context;

    public IngredientAdapter(Context context) {
        this.context = context;
    }


    /**
     * Caches the row's child views so binding skips repeated lookups; the layout must define name,
     * cover and chip_servings.
     */
    public class IngredientViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView cover;
        Chip servingsChip;
        View rootView;

        IngredientViewHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.name);
            cover = (ImageView) v.findViewById(R.id.cover);
            servingsChip = (Chip) v.findViewById(R.id.chip_servings);
            rootView = v;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A constant type means RecyclerView can reuse any row for any position.
        return 1;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_recipe_ingredient_item, parent, false);
        RecyclerView.ViewHolder vh = new IngredientAdapter.IngredientViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        FoodEntry ingredient = ingredients.get(position);
        if (holder instanceof IngredientAdapter.IngredientViewHolder) {
            IngredientAdapter.IngredientViewHolder viewHolder = (IngredientAdapter.IngredientViewHolder) holder;
            // Get element from your dataset at this position
            viewHolder.name.setText(ingredient.getName());
            viewHolder.servingsChip.setText(ingredient.getUnit());
            // Hides the chip for a null or empty unit so no blank chip appears.
            viewHolder.servingsChip.setVisibility(TextUtils.isEmpty(ingredient.getUnit()) ? View.GONE: View.VISIBLE);
            // The cover image is hidden in every row here.
            viewHolder.cover.setVisibility(View.GONE);

        }
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return ingredients.size();
    }


    public void addIngredients(List<FoodEntry> items) {
        if (items != null && items.size() > 0) {
            ingredients.addAll(items);
        }
        // Refreshes even when the incoming list is null or empty.
        notifyDataSetChanged();
    }
}
