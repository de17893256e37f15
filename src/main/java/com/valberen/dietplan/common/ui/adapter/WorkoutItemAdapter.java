/*
 * Shows workout items in a RecyclerView, each row with the workout's name, its duration in minutes
 * and an optional cover image that Picasso loads. The constructor copies the given items and
 * treats null as an empty list. Each bind sets a click handler on the row's container, which
 * passes the item and its bound position to the listener given to setClickListener.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.common.db.entity.WorkoutItem;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class WorkoutItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<WorkoutItem> items = new ArrayList<>();
  private Picasso picasso;
  private OnItemClickListener clickListener;

  public WorkoutItemAdapter(Context context, List<WorkoutItem> items) {
    if (items != null) {
      this.items.addAll(items);
    }
    picasso = Picasso.with(context);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_workout_item, parent, false);
    return new WorkoutViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    final WorkoutItem item = items.get(position);
    // The cast holds because onCreateViewHolder creates only WorkoutViewHolder rows.
    WorkoutViewHolder viewHolder = (WorkoutViewHolder) holder;
    viewHolder.nameView.setText(item.getName());
    viewHolder.durationView.setText(String.format("Duration %s minutes", item.getDuration()));
    // With no image, the cover is removed from the layout and no load starts. Otherwise the image
    // value is placed into a CDN thumbnail address and loaded in the background.
    viewHolder.coverView.setVisibility(TextUtils.isEmpty(item.getImage()) ? View.GONE : View.VISIBLE);

    if (!TextUtils.isEmpty(item.getImage())) {
      picasso.load(String.format("https://i.vimeocdn.com/video/%s", item.getImage()))
             .into(viewHolder.coverView);
    }

    // The position passed on is the one captured at bind time, not one looked up when the click
    // happens.
    viewHolder.containerView.setOnClickListener(v -> dispatchItemClick(item, position, v));
  }

  private void dispatchItemClick(WorkoutItem item, int position, View view) {
    // setClickListener must be called before any row is tapped, because the listener is used here
    // without a null check.
    clickListener.onItemClick(view, item, position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // All rows share one view type, so any recycled holder fits any position.
    return 1;
  }

  public void setClickListener(OnItemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public interface OnItemClickListener {
    void onItemClick(View clickedView, WorkoutItem item, int position);
  }

  class WorkoutViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    TextView durationView;
    ImageView coverView;
    View containerView;

    WorkoutViewHolder(@NonNull View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.name);
      durationView = itemView.findViewById(R.id.duration);
      coverView = itemView.findViewById(R.id.cover);
      containerView = itemView.findViewById(R.id.container_layout);
    }
  }
}
