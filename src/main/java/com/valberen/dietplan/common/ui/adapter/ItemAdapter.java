/*
 * Shows Item records as image cards in a RecyclerView, with an optional trailing marker item that
 * asks for more data. An item whose category equals Constants.CATE_MORE, ignoring case, gets view
 * type 1 and the list_more_item layout; any other item gets type 2 and the card layout. Callers
 * fill the list with clearItems and addItems and manage the marker with addMoreItem and
 * removeMoreItem. Card taps go to the ItemClickListener, and a marker tap hides the marker's label
 * and posts an IntValueEvent.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.common.db.entity.Item;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Item> items = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;

    public ItemAdapter(Context context) {
        this.context = context;
    }


    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the list without notifying the RecyclerView. Follow it with addItems, whose refresh
     * then shows the new contents.
     */
    public void clearItems() {
        items.clear();
    }

    /**
     * The parameter shadows the field, hence this.items for the backing list. Null or empty input
     * adds nothing but still refreshes.
     */
    public void addItems(List<Item> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_more_item, parent, false);
            viewHolder = new MoreViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_img_item, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    // The trailing "more" marker item gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Calling equalsIgnoreCase on the constant keeps a null category from throwing; such an
        // item counts as an ordinary card.
        return Constants.CATE_MORE.equalsIgnoreCase(items.get(position).getCate()) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Item item = items.get(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.nameView.setText(item.getTitle());

            itemViewHolder.cateChip.setText(item.getFoodGroup());
            itemViewHolder.cateChip.setVisibility(TextUtils.isEmpty(item.getFoodGroup()) ? View.GONE : View.VISIBLE);

            itemViewHolder.coverView.setVisibility(View.VISIBLE);
            // Items in the "food" category use a restaurant placeholder; every other category uses
            // the recipe placeholder.
            int placeHolder = "food".equalsIgnoreCase(item.getCate()) ? R.drawable.ic_food_restaurant : R.drawable.img_recipe_smile;
            // With an image, the remote picture loads over the placeholder and any grey tint is
            // cleared. Without one, the placeholder itself is drawn with a grey_20 tint. Both
            // branches set the filter because a reused holder would otherwise keep the previous
            // item's tint.
            if (!TextUtils.isEmpty(item.getImage())) {
                String imgUrl = "http://recipes.example/" + item.getImage();
                Picasso.with(context).load(imgUrl).placeholder(placeHolder).into(itemViewHolder.coverView);
                itemViewHolder.coverView.clearColorFilter();
            } else {
                Picasso.with(context).load(placeHolder).into(itemViewHolder.coverView);
                itemViewHolder.coverView.setColorFilter(context.getResources().getColor(R.color.grey_20, context.getTheme()), PorterDuff.Mode.SRC_ATOP);
            }

            // Captures this bind's position for the click handler, which reads the item from the
            // list again by it.
            itemViewHolder.root.setOnClickListener(v -> onItemRowClick(position, v));

        } else if (holder instanceof MoreViewHolder) {
            final MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            // Restores the label that an earlier tap on this recycled marker may have hidden.
            moreViewHolder.text.setVisibility(View.VISIBLE);
            moreViewHolder.root.setOnClickListener(v -> onMoreClick(moreViewHolder, v));
        }
    }


    private void onItemRowClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, items.get(position), position);
        }
    }

    /**
     * Reacts only when a listener is set, though the listener is not called. The handler hides the
     * label and posts an IntValueEvent with the value 110. There is no progress bar here, so the
     * row stays blank until it is bound again or removed.
     */
    private void onMoreClick(MoreViewHolder holder, View view) {
        if (listener != null) {
            holder.text.setVisibility(View.GONE);
            IntValueEvent.post(110);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Removes the marker only when it is the last element, so run it before appending the next
     * page.
     */
    public void removeMoreItem() {
        if (items != null && !items.isEmpty() && items.size() > 0) {
            Item item = items.get(items.size() - 1);
            if (Constants.CATE_MORE.equalsIgnoreCase(item.getCate())) {
                items.remove(items.size() - 1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds one marker unless the list is empty or already ends with one. No refresh is triggered
     * here, so the marker shows with the next notify, such as the one from addItems.
     */
    public void addMoreItem() {
        if (items != null && !items.isEmpty()) {
            Item item = items.get(items.size() - 1);
            if (!Constants.CATE_MORE.equalsIgnoreCase(item.getCate())) {
                Item more = new Item();
                more.setCate(Constants.CATE_MORE);
                items.add(more);
            }
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView nameView;
        ImageView coverView;
        Chip cateChip;

        ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            coverView = (ImageView) itemView.findViewById(R.id.cover);
            cateChip = (Chip) itemView.findViewById(R.id.chip_cate);
            this.root = itemView;
        }
    }

    private class MoreViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView text;

        MoreViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            this.root = itemView;
        }
    }

    /**
     * Receives the tapped view, its Item and its position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, Item obj, int position);
    }
}
