/*
 * Lists recipe ingredients, each a Nutrient, in a RecyclerView that uses a single row layout and
 * has no click handling. Callers append data with addIngredients, and each row shows the name and
 * a chip with the amount and unit.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.common.ui.model.Nutrient;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class IngredientAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Nutrient> ingredients = new ArrayList<>();

    /**
     * Appends only. Null or empty input adds nothing but still refreshes the list.
     */
    public void addIngredients(List<Nutrient> items) {
        if (items != null && items.size() > 0) {
            ingredients.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Every position uses the same layout, matching the constant view type from
        // getItemViewType.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_recipe_ingredient_item, parent, false);
        viewHolder = new IngredientViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Nutrient ingredient = ingredients.get(position);
        if (holder instanceof IngredientViewHolder) {
            IngredientViewHolder productViewHolder = (IngredientViewHolder) holder;
            productViewHolder.nameView.setText(ingredient.getName());
            // Joins amount and unit with a space; for example, amount 2 and unit "cups" give "2
            // cups".
            productViewHolder.servingsChip.setText(String.format("%s %s", ingredient.getAmount(), ingredient.getUnit()));
            // The chip is hidden when the name is empty or the unit is null. An empty but non-null
            // unit still shows the chip, for example as "2 ".
            productViewHolder.servingsChip.setVisibility(TextUtils.isEmpty(ingredient.getName())
                    || ingredient.getUnit() == null ? View.GONE : View.VISIBLE);
            // The cover image is always hidden in this list.
            productViewHolder.coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return ingredients.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public class IngredientViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView nameView;
        Chip servingsChip;
        ImageView coverView;

        IngredientViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            servingsChip = (Chip) itemView.findViewById(R.id.chip_servings);
            root = itemView;
        }
    }
}
