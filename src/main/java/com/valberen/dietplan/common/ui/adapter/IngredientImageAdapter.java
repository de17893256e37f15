/*
 * Shows ingredient FoodItems as cards, each with a picture, an estimated cost and chips for
 * macro-nutrient percentages, in a RecyclerView with one view type. addIngredients appends data,
 * and onBindViewHolder fills each card and loads its image through Picasso. A tap on a card is
 * forwarded, with the item and its position, to the OnIngredientClickListener if one is set.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.common.ui.model.FoodItem;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class IngredientImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only grows; there is no remove or clear, so each addIngredients call adds to what is already
     * shown.
     */
    private List<FoodItem> ingredients = new ArrayList<>();
    private Context context;
    private OnIngredientClickListener listener;

    public IngredientImageAdapter(Context context) {
        this.context = context;
    }

    public void setOnIngredientClickListener(OnIngredientClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input adds nothing but still triggers a full refresh.
     */
    public void addIngredients(List<FoodItem> items) {
        if (items != null && items.size() > 0) {
            ingredients.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ingredient_img_item, parent, false);
        viewHolder = new IngredientImageViewHolder(view);
        return viewHolder;
    }

    /**
     * The lint suppression covers the labels built from literal English words and a percent sign.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FoodItem ingredient = ingredients.get(position);
        if (holder instanceof IngredientImageViewHolder) {
            IngredientImageViewHolder imageViewHolder = (IngredientImageViewHolder) holder;
            imageViewHolder.nameView.setText(ingredient.getOriginal());
            imageViewHolder.costChip.setText(ingredient.getEstimatedCost());
            // The percent sign is appended after String.format rather than placed in the pattern,
            // where a bare % would be read as a format specifier. For example, a protein share of
            // 20 gives "Protein 20%".
            imageViewHolder.proteinChip.setText(String.format("Protein %s", ingredient.getPercentProtein()) + "%");
            imageViewHolder.fatChip.setText(String.format("Fat %s", ingredient.getPercentFat()) + "%");
            imageViewHolder.carbChip.setText(String.format("Carbs %s", ingredient.getPercentCarbs()) + "%");

            // A share of zero or less hides its chip. Visibility is set on every bind because
            // holders are reused.
            imageViewHolder.proteinChip.setVisibility(ingredient.getPercentProtein() > 0 ? View.VISIBLE : View.GONE);
            imageViewHolder.fatChip.setVisibility(ingredient.getPercentFat() > 0 ? View.VISIBLE : View.GONE);
            imageViewHolder.carbChip.setVisibility(ingredient.getPercentCarbs() > 0 ? View.VISIBLE : View.GONE);
            // An empty cost string hides the cost chip.
            imageViewHolder.costChip.setVisibility(TextUtils.isEmpty(ingredient.getEstimatedCost()) ? View.GONE : View.VISIBLE);

            // The image value is a file name on the spoonacular ingredient CDN at 250x250 size.
            // Without one, the local flat food drawable is shown with no placeholder.
            if (!TextUtils.isEmpty(ingredient.getImage())) {
                String imgUrl = String.format("https://spoonacular.com/cdn/ingredients_250x250/%s", ingredient.getImage());
                Picasso.with(context).load(imgUrl).placeholder(R.drawable.ic_circle_placeholder).into(imageViewHolder.coverView);
            } else {
                Picasso.with(context).load(R.drawable.ic_food_flat).into(imageViewHolder.coverView);
            }
            // The lambda captures this bind's position, and the click handler reads the item from
            // the list again by that position.
            imageViewHolder.root.setOnClickListener(v -> onIngredientImageClick(position, v));
        }
    }

    private void onIngredientImageClick(int position, View view) {
        // Does nothing when no listener is set.
        if (listener != null) {
            listener.onItemClick(view, ingredients.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return ingredients.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, so onCreateViewHolder ignores viewType.
        return 1;
    }

    public class IngredientImageViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView nameView;
        ImageView coverView;
        Chip costChip;
        Chip carbChip;
        Chip proteinChip;
        Chip fatChip;

        IngredientImageViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            costChip = (Chip) itemView.findViewById(R.id.cost);
            carbChip = (Chip) itemView.findViewById(R.id.carb);
            proteinChip = (Chip) itemView.findViewById(R.id.protein);
            fatChip = (Chip) itemView.findViewById(R.id.fat);
            root = itemView;
        }
    }

    /**
     * Receives the tapped card view, its FoodItem and its position.
     */
    public interface OnIngredientClickListener {
        void onItemClick(View view, FoodItem obj, int position);
    }
}
