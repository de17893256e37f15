/*
 * Lists barcode products with name, brand and an image, and forwards row taps to an optional
 * OnProductClickListener. Products enter only through addProducts, which appends and refreshes.
 * Images load asynchronously through Picasso: a non-empty display value is fetched as a URL with a
 * placeholder shown while loading, otherwise a bundled food drawable is loaded.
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

import com.valberen.dietplan.common.ui.model.BarcodeProduct;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BarcodeProduct> products = new ArrayList<>();

    private Context context;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(ProductAdapter.OnProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped row view, its product and its adapter position.
     */
    public interface OnProductClickListener {
        void onItemClick(View view, BarcodeProduct product, int id);
    }

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnProductClickListener clickListener;


    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView cover;
        TextView brand;

        /**
         * The whole row view, used as the tap target.
         */
        View rootView;

        ProductViewHolder(View v) {
            super(v);
            name =  v.findViewById(R.id.name);
            cover = v.findViewById(R.id.cover);
            brand =  v.findViewById(R.id.brand);
            rootView = v;
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_product_food_img_item, parent, false);
        RecyclerView.ViewHolder vh = new ProductViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        BarcodeProduct product = products.get(position);
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            // Get element from your dataset at this position
            viewHolder.name.setText(product.getName());
            viewHolder.brand.setText(product.getBrand());
            // Both branches load into the cover, so a recycled row does not keep the previous
            // product's image.
            if (!TextUtils.isEmpty(product.getDisplay())) {
                Picasso.with(context).load(product.getDisplay()).placeholder(R.drawable.ic_circle_placeholder).into(viewHolder.cover);
            }else {
                Picasso.with(context).load(R.drawable.ic_food_flat).into(viewHolder.cover);
            }

            // The position is captured at bind time, so the tap reports the position the row had
            // when it was last bound.
            viewHolder.rootView.setOnClickListener(v -> dispatchItemClick(position,v));

        }
    }

    private void dispatchItemClick(int position, View view) {
        // The product is looked up again by position when the tap happens.
        if (clickListener != null)
            clickListener.onItemClick(view, products.get(position), position);
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return products.size();
    }


    public void addProducts(List<BarcodeProduct> items) {
        if (items != null && items.size() > 0) {
            this.products.addAll(items);
        }
        // Refreshes even when items is null or empty.
        notifyDataSetChanged();
    }
}
