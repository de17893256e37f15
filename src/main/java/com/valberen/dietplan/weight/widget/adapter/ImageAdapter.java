/*
 * Feeds a RecyclerView with progress-photo images from ImageQuery, sorted with "desc". Each row
 * shows an image that Picasso loads from a local file. Row clicks are forwarded, with the adapter
 * position, to the listener given to setOnItemClickListener.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.ImageQuery;
import com.valberen.dietplan.weight.model.Image;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Image> images = new ArrayList<Image>();

    public void reload() {
        // reload refills the list but does not notify, so the caller must call a notify method
        // before the RecyclerView shows the change.
        this.images.clear();
        this.images.addAll(ImageQuery.getImagesByCateSorted(Image.CATE_PHOTO_PROGRESS, "desc"));
    }

    public ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createImageHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder comes from createImageHolder.
        bindImageHolder((ImageViewHolder) viewHolder, position);
    }

    public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_image_body_item, parent, false);
        return new ImageViewHolder(view);
    }

    public void bindImageHolder(final ImageViewHolder holder, int position) {
        final Image image = getImage(position);
        System.out.println(image.getFile());
        // getFile is used as a filesystem path and turned into a file Uri for Picasso.
        Picasso.with(context)
                .load(Uri.fromFile(new File(image.getFile())))
                .placeholder(R.drawable.placeholder)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public Image getImage(int position) {
        return images.get(position);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;

        public ImageViewHolder(View v){
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image);
            // The holder itself handles clicks on the whole row view.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A listener must be set before the first click. getAdapterPosition can be
            // RecyclerView.NO_POSITION while the layout is updating.
            ImageAdapter.this.listener.onItemClick(view, getAdapterPosition());
        }
    }

    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
