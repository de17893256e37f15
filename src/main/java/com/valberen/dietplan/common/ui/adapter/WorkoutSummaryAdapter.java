package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.common.ui.model.WorkoutCard;
import com.valberen.dietplan.pro.wwpoints.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays workout cards with name, description and a drawable cover, and forwards taps to an
 * OnWorkoutClickListener. The cards are copied into the adapter's own list at construction, and
 * nothing in the adapter adds or removes any afterward.
 */
public class WorkoutSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WorkoutCard> workouts = new ArrayList<>();

    private Picasso picasso;


    public WorkoutSummaryAdapter(Context context, List<WorkoutCard> workouts) {
        // Null leaves the list empty; copying means later changes to the caller's list are not
        // seen.
        if(workouts != null) {
            this.workouts.addAll(workouts);
        }
        picasso = Picasso.with(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_workout_summary, parent, false);
        return new WorkoutViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WorkoutCard workout = workouts.get(position);

        WorkoutViewHolder viewHolder = (WorkoutViewHolder) holder;
        viewHolder.name.setText(workout.getName());
        viewHolder.description.setText(workout.getDescription());
        // getImageResId must return a drawable resource id.
        viewHolder.cover.setImageResource(workout.getImageResId());
        // Captures both the card and its position at bind time.
        viewHolder.container.setOnClickListener(v ->dispatchClick(workout,position,v));
    }

    private void dispatchClick(WorkoutCard workout, int position, View view) {
        // Calls the listener without a null check, so setClickListener must run before any row can
        // be tapped.
        clickListener.onItemClick(view,workout,position);
    }

    @Override
    public int getItemCount() {
        return workouts.size();
    }

    public void setClickListener(OnWorkoutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type lets any recycled row serve any position.
        return 1;
    }

    public interface OnWorkoutClickListener {
        void onItemClick(View view, WorkoutCard obj, int id);
    }

    private WorkoutSummaryAdapter.OnWorkoutClickListener clickListener;

    /**
     * Holds the row's child views; the layout must define name, desc, cover and container_layout.
     */
    class WorkoutViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView description;
        ImageView cover;
        View container;

        WorkoutViewHolder(@NonNull View itemView) {
            super(itemView);

            name =  itemView.findViewById(R.id.name);
            description =  itemView.findViewById(R.id.desc);
            cover =  itemView.findViewById(R.id.cover);
            container =  itemView.findViewById(R.id.container_layout);
        }
    }
}
