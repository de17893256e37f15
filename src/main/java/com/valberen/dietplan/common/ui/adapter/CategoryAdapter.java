package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.common.ui.model.CategoryEntry;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of category cards. The list passed in is kept by reference, not copied, so a caller that
 * changes it must notify this adapter.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CategoryEntry> categories = new ArrayList<>();

    private Context context;

    public CategoryAdapter(Context context, List<CategoryEntry> categories) {
        this.categories = categories;
        this.context = context;
    }


    public void setClickListener(OnCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnCategoryClickListener {
        void onItemClick(View view, CategoryEntry obj, int id);
    }

    private OnCategoryClickListener clickListener;

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public View container;

        public CategoryViewHolder(View v) {
            super(v);
            // The inflated item_home_category_card layout must contain views with these ids, or the
            // fields stay null.
            icon = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            container = v.findViewById(R.id.lyt_parent);
        }

    }



    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_category_card, parent, false);
        RecyclerView.ViewHolder vh = new CategoryViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // Get element from your dataset at this position
            CategoryEntry category = categories.get(position);
            viewHolder.title.setText(category.title);
            viewHolder.icon.setImageDrawable(category.icon);

            // The listener receives the position captured when this row was bound.
            viewHolder.container.setOnClickListener(view -> dispatchItemClick(position,view));

        }
    }

    private void dispatchItemClick(int position, View view) {
        // With no listener set, clicks are ignored.
        if (clickListener != null)
            clickListener.onItemClick(view, categories.get(position),position);
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return categories.size();
    }


}
