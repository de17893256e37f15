/*
 * Lists recipe instruction steps in order, each row pairing the step text with a chip that shows
 * its 1-based number. Steps arrive through addSteps, which appends to the adapter's own list and
 * refreshes the whole view.
 */
package com.valberen.dietplan.common.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.valberen.dietplan.pro.wwpoints.R;

import java.util.ArrayList;
import java.util.List;

public class InstructionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only appended to, never cleared; an entry's index here decides the number its row shows.
     */
    private List<String> steps = new ArrayList<>();

    private Context context;

    public InstructionAdapter(Context context) {
        this.context = context;
    }


    public class InstructionViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        Chip sequenceChip;

        InstructionViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.title);
            sequenceChip = (Chip) v.findViewById(R.id.chip_seq);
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
                .inflate(R.layout.list_recipe_instruction_item, parent, false);
        RecyclerView.ViewHolder vh = new InstructionAdapter.InstructionViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        String step = steps.get(position);

        // The cast without a check holds because onCreateViewHolder only builds
        // InstructionViewHolder.
        InstructionViewHolder viewHolder = (InstructionViewHolder) holder;
        viewHolder.text.setText(step);
        // Turns the 0-based position into a display number, e.g. position 0 shows "1" and position
        // 4 shows "5".
        viewHolder.sequenceChip.setText(String.valueOf(position+1));

    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return steps.size();
    }


    public void addSteps(List<String> items) {
        if (items != null && items.size() > 0) {
            this.steps.addAll(items);
        }
        // Refreshes even when nothing was added.
        notifyDataSetChanged();
    }
}
