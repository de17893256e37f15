/*
 * Shows a paged list of RestaurantItem rows in a RecyclerView, with an optional trailing "load
 * more" row at the end. Callers append pages with addItems and add or drop the trailer with
 * addLoadingItem and removeLoadingItem. getItemViewType tells the two row kinds apart by the
 * item's tag, and onCreateViewHolder and onBindViewHolder then pick the matching holder. Taps on
 * normal rows go to the OnItemClickListener, while a tap on the trailer swaps its label for a
 * spinner and posts an IntValueEvent. All state lives in the single items list.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.common.ui.event.IntValueEvent;
import com.valberen.dietplan.common.ui.model.RestaurantItem;
import com.valberen.dietplan.common.util.Constants;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FoodListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list read by every method; the load-more trailer, when present, is its last element.
     */
    private List<RestaurantItem> items = new ArrayList<>();
    private Context context;
    /**
     * May stay null; in that case taps on either row kind do nothing.
     */
    private OnItemClickListener listener;

    public FoodListAdapter2(Context context) {
        this.context = context;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty page appends nothing but still triggers a full refresh. New items go after
     * whatever is already last, so a trailer still in the list would end up in the middle unless
     * removeLoadingItem runs first.
     */
    public void addItems(List<RestaurantItem> newItems) {
        if (newItems != null && newItems.size() > 0) {
            this.items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder vh = null;
        View view;
        // Type 1 comes from getItemViewType for the load-more trailer; every other value,
        // including the 3 used for normal rows, builds an image row.
        if (type == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_more_item, viewGroup, false);
            vh = new MoreItemHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_menu_img_item, viewGroup, false);
            vh = new ImageItemHolder(view);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // The tag comparison ignores case, and the trailer is recognised by its tag alone, not by
        // its position.
        if (Constants.TAG_LOAD_MORE.equalsIgnoreCase(items.get(position).getTag())) {
            return 1;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RestaurantItem item = items.get(position);
        if (holder instanceof ImageItemHolder) {
            ImageItemHolder ih = ((ImageItemHolder) holder);
            ih.title.setText(item.getTitle());
            ih.chipCategory.setText(item.getChain());
            ih.chipServings.setText(item.getServingSize());
            // An empty or null serving size or chain hides the matching chip instead of showing a
            // blank one.
            ih.chipServings.setVisibility(TextUtils.isEmpty(item.getServingSize()) ? View.GONE : View.VISIBLE);
            ih.chipCategory.setVisibility(!TextUtils.isEmpty(item.getChain()) ? View.VISIBLE : View.GONE);
            // Items without an image URL load a local drawable, so a recycled row does not keep
            // the previous item's picture.
            if (!TextUtils.isEmpty(item.getImage())) {
                Picasso.with(context).load(item.getImage()).placeholder(R.drawable.ic_circle_placeholder).into(ih.cover);
            } else {
                Picasso.with(context).load(R.drawable.ic_food_flat).into(ih.cover);
            }
            ih.root.setOnClickListener(v -> dispatchItemClick(position, v));
        } else if (holder instanceof MoreItemHolder) {
            MoreItemHolder mh = (MoreItemHolder) holder;
            // Reset on every bind because a recycled trailer may still show the spinner from an
            // earlier tap.
            mh.label.setVisibility(View.VISIBLE);
            mh.progress.setVisibility(View.GONE);
            mh.root.setOnClickListener(v -> onMoreClicked(mh, v));
        }
    }

    private void dispatchItemClick(int position, View view) {
        if (listener != null) listener.onItemClick(view, items.get(position), position);
    }

    /**
     * Nothing changes without a listener. With one, the label hides, the spinner shows and the
     * value 110 is posted through IntValueEvent; the listener itself is not called here.
     */
    private void onMoreClicked(MoreItemHolder mh, View v) {
        if (listener != null) {
            mh.label.setVisibility(View.GONE);
            mh.progress.setVisibility(View.VISIBLE);
            IntValueEvent.post(110);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Removes only the last element, and only when it carries the load-more tag, so a second call
     * or a list without a trailer leaves everything unchanged.
     */
    public void removeLoadingItem() {
        if (items != null && !items.isEmpty() && items.size() > 0) {
            RestaurantItem item = this.items.get(this.items.size() - 1);
            if (Constants.TAG_LOAD_MORE.equalsIgnoreCase(item.getTag())) {
                this.items.remove(this.items.size() - 1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends a trailer only when the list is non-empty and its last item is not already one, so
     * repeated calls add at most one and an empty list gets none. It does not notify the adapter,
     * so the new row appears on the next refresh.
     */
    public void addLoadingItem() {
        if (items != null && !items.isEmpty()) {
            RestaurantItem item = this.items.get(this.items.size() - 1);
            if (!Constants.TAG_LOAD_MORE.equalsIgnoreCase(item.getTag())) {
                item = new RestaurantItem();
                item.setTag(Constants.TAG_LOAD_MORE);
                this.items.add(item);
            }
        }
    }

    public class MoreItemHolder extends RecyclerView.ViewHolder {
        TextView label;
        ProgressBar progress;
        View root;

        MoreItemHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.text);
            progress = itemView.findViewById(R.id.progress);
            root = itemView;
        }
    }

    public class ImageItemHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView cover;
        Chip chipCategory, chipServings;
        View root;

        ImageItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.name);
            cover = itemView.findViewById(R.id.cover);
            chipCategory = itemView.findViewById(R.id.chip_cate);
            chipServings = itemView.findViewById(R.id.chip_servings);
            root = itemView;
        }
    }

    /**
     * Receives the tapped root view, its item and the adapter position bound for that row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RestaurantItem item, int position);
    }
}
