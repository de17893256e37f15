/*
 * Shows a list of Food records in a RecyclerView, with an optional trailing marker row that asks
 * for the next page. getItemViewType picks the layout from each food's category. The marker, whose
 * category equals Constants.CATE_MORE ignoring case, gets view type 1 and the list_more_item
 * layout; every other food gets type 3 and the image card layout. Callers append pages with
 * addFoods and manage the marker with addMoreItem and removeMoreItem. A tap on a food card goes to
 * the registered OnItemClickListener, while a tap on the marker swaps its text for a spinner and
 * posts an IntValueEvent.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.common.db.entity.Food;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list. It only grows through addFoods and addMoreItem and only shrinks through
     * removeMoreItem, so the positions handed to the listener index straight into it.
     */
    private List<Food> foods = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    /**
     * Passed to Food.getPoints for the points chip; an empty or null key hides that chip.
     */
    private String profileKey;

    public FoodAdapter(Context context, String profileKey) {
        this.context = context;
        this.profileKey = profileKey;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends and never replaces. A null or empty list adds nothing but still triggers a full
     * refresh, which also makes a marker added earlier by addMoreItem appear.
     */
    public void addFoods(List<Food> items) {
        if (items != null && items.size() > 0) {
            foods.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // View type 1 is the more marker; the final else covers type 3, the value getItemViewType
        // returns for each ordinary food.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_more_item, parent, false);
            viewHolder = new MoreViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_food_item, parent, false);
            viewHolder = new FoodItemViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_food_img_item, parent, false);
            viewHolder = new FoodViewHolder(view);
        }
        return viewHolder;
    }

    // The trailing "more" marker item gets its own view type
    @Override
    public int getItemViewType(int position) {
        // getCate may be null. Calling equalsIgnoreCase on the constant avoids a
        // NullPointerException, and such a food simply gets type 3.
        return Constants.CATE_MORE.equalsIgnoreCase(foods.get(position).getCate()) ? 1 : 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed by onCreateViewHolder from the view type, decides which branch
        // binds it.
        final Food food = foods.get(position);
        if (holder instanceof FoodItemViewHolder) {
            FoodItemViewHolder foodItemViewHolder = (FoodItemViewHolder) holder;
            foodItemViewHolder.nameView.setText(food.getName());
            foodItemViewHolder.descView.setText(food.getFoodGroup());
            foodItemViewHolder.descView.setVisibility(TextUtils.isEmpty(food.getFoodGroup()) ? View.GONE : View.VISIBLE);

            foodItemViewHolder.caloriesView.setText(String.format("%s kcal", food.getMainCalories()));
            foodItemViewHolder.caloriesView.setVisibility(food.getMainCalories() > 0 ? View.VISIBLE : View.GONE);
            String servingsSymbol = food.getServing() != null && TextUtils.isDigitsOnly(food.getServing()) ? " servings" : "";
            foodItemViewHolder.servingsView.setText(food.getServing() + servingsSymbol);
            foodItemViewHolder.servingsView.setVisibility(TextUtils.isEmpty(food.getServing()) ? View.INVISIBLE : View.VISIBLE);

            foodItemViewHolder.lockView.setVisibility(View.GONE);
            foodItemViewHolder.commentView.setVisibility(View.GONE);
            foodItemViewHolder.favoriteView.setVisibility("favorite".equalsIgnoreCase(food.getTag()) ? View.VISIBLE : View.GONE);
            foodItemViewHolder.coverView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(food.getImage())) {
                String imgUrl = String.format("http://recipes.example/%s", food.getImage());
                Picasso.with(context).load(imgUrl).placeholder(R.drawable.ic_circle_placeholder).into(foodItemViewHolder.coverView);
            } else {
                Picasso.with(context).load(R.drawable.ic_food_flat).placeholder(R.drawable.ic_circle_placeholder).into(foodItemViewHolder.coverView);
            }
            if ("Rate".equals(food.getCate())) {
                foodItemViewHolder.coverView.setVisibility(View.VISIBLE);
                foodItemViewHolder.coverView.setImageResource(R.drawable.ic_star_yellow_600_24dp);
            }

            foodItemViewHolder.root.setOnClickListener(v -> onFoodRowClick(position, v));
            FontManager.applyMuseoSlab(foodItemViewHolder.nameView);
            FontManager.applyAsapRegular(foodItemViewHolder.descView);
            FontManager.applyAsapRegular(foodItemViewHolder.caloriesView);
            FontManager.applyAsapRegular(foodItemViewHolder.servingsView);
            int bkColor = position % 2 == 1 ? Color.WHITE : context.getResources().getColor(R.color.bk_primary, context.getTheme());
            foodItemViewHolder.root.setBackgroundColor(bkColor);

        } else if (holder instanceof FoodViewHolder) {
            FoodViewHolder foodViewHolder = (FoodViewHolder) holder;
            foodViewHolder.nameView.setText(food.getName());
            foodViewHolder.descView.setText(food.getDesc());

            // Points are computed on every bind from the context and profile key. For example,
            // getPoints returning 3 gives "3 " followed by the label_points string. The call runs
            // even when the chip is hidden just below.
            foodViewHolder.pointsChip.setText(String.format("%s %s", food.getPoints(context, profileKey), context.getString(R.string.label_points)));
            foodViewHolder.cateChip.setText(food.getFoodGroup());
            foodViewHolder.servingsChip.setText(food.getServing());

            // Each chip is hidden rather than left blank when its source is empty. Visibility is
            // set on every bind because holders are reused for other foods.
            foodViewHolder.servingsChip.setVisibility(TextUtils.isEmpty(food.getServing()) ? View.GONE : View.VISIBLE);
            foodViewHolder.cateChip.setVisibility(TextUtils.isEmpty(food.getFoodGroup()) ? View.GONE : View.VISIBLE);
            foodViewHolder.pointsChip.setVisibility((TextUtils.isEmpty(profileKey)) ? View.GONE : View.VISIBLE);

            // A non-empty image name is treated as a path on the recipe image host. Otherwise the
            // bundled flat food drawable is shown. It is also loaded through Picasso, so any
            // request still pending for this reused ImageView is replaced.
            if (!TextUtils.isEmpty(food.getImage())) {
                String imgUrl = String.format("http://recipes.example/%s", food.getImage());
                Picasso.with(context).load(imgUrl).placeholder(R.drawable.ic_circle_placeholder).into(foodViewHolder.coverView);
            } else {
                Picasso.with(context).load(R.drawable.ic_food_flat).into(foodViewHolder.coverView);
            }

            // The lambda keeps the position from this bind, and onFoodImageClick looks the food up
            // again by that position.
            foodViewHolder.root.setOnClickListener(v -> onFoodImageClick(position, v));
            foodViewHolder.pointsChip.setTypeface(FontManager.getAsapRegularTypeface());

        } else if (holder instanceof MoreViewHolder) {
            final MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            // Reset on every bind, because a recycled marker may still show the spinner from an
            // earlier tap.
            moreViewHolder.text.setVisibility(View.VISIBLE);
            moreViewHolder.progress.setVisibility(View.GONE);
            moreViewHolder.root.setOnClickListener(v -> onMoreClick(moreViewHolder, v));
        }
    }

    private void onFoodRowClick(int position, View view) {
        // Without a listener, card taps do nothing.
        if (listener != null) {
            listener.onItemClick(view, foods.get(position), position);
        }
    }

    private void onFoodImageClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, foods.get(position), position);
        }
    }

    /**
     * Acts only when a listener is set, even though the listener itself is not called. The
     * IntValueEvent carries the value 110. The spinner stays until the marker row is bound again
     * or removed.
     */
    private void onMoreClick(MoreViewHolder holder, View view) {
        if (listener != null) {
            holder.text.setVisibility(View.GONE);
            holder.progress.setVisibility(View.VISIBLE);
            IntValueEvent.post(110);
        }
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    /**
     * Removes the marker only when it is the last element. Call it before appending a new page;
     * after addFoods the marker sits mid-list and is left in place.
     */
    public void removeMoreItem() {
        if (foods != null && !foods.isEmpty() && foods.size() > 0) {
            Food item = foods.get(foods.size() - 1);
            if (Constants.CATE_MORE.equalsIgnoreCase(item.getCate())) {
                foods.remove(foods.size() - 1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends a single marker unless the last element already is one, so repeated calls do not
     * stack markers; an empty list gets none. It does not notify the RecyclerView, so the row
     * appears with the next refresh, such as the one addFoods makes.
     */
    public void addMoreItem() {
        if (foods != null && !foods.isEmpty()) {
            Food item = foods.get(foods.size() - 1);
            if (!Constants.CATE_MORE.equalsIgnoreCase(item.getCate())) {
                Food more = new Food();
                more.setCate(Constants.CATE_MORE);
                foods.add(more);
            }
        }
    }

    /**
     * Holder for the image card layout used by ordinary foods. Its views are looked up once here,
     * so binding does not search the view tree again.
     */
    public class FoodViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView nameView;
        TextView descView;
        ImageView coverView;
        Chip cateChip;
        Chip servingsChip;
        Chip pointsChip;

        FoodViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            descView = (TextView) itemView.findViewById(R.id.desc);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            cateChip = (Chip) itemView.findViewById(R.id.chip_cate);
            servingsChip = (Chip) itemView.findViewById(R.id.chip_servings);
            pointsChip = (Chip) itemView.findViewById(R.id.chip_points_smart);
            root = itemView;
        }
    }

    public class FoodItemViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView nameView;
        TextView descView;
        TextView caloriesView;
        TextView servingsView;
        ImageView coverView;
        ImageView lockView;
        ImageView commentView;
        ImageView favoriteView;

        FoodItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            descView = (TextView) itemView.findViewById(R.id.desc);
            caloriesView = (TextView) itemView.findViewById(R.id.calories);
            servingsView = (TextView) itemView.findViewById(R.id.servings);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            lockView = (ImageView) itemView.findViewById(R.id.lock);
            commentView = (ImageView) itemView.findViewById(R.id.comment);
            favoriteView = (ImageView) itemView.findViewById(R.id.favorite);
            root = itemView;
        }
    }

    /**
     * Holder for the marker row: a label shown while idle and a progress bar shown after a tap.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView text;
        ProgressBar progress;

        MoreViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
            root = itemView;
        }
    }

    /**
     * Receives the tapped view, the food at that position and the position itself.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Food obj, int position);
    }
}
