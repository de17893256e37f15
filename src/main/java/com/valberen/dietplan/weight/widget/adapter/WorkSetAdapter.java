/*
 * Shows the sets of one workout, numbered from 1, with reps and weight in the user's unit, and
 * optionally a delete button on each row. The adapter works directly on the list it is given, so
 * removals here also change the caller's list. Deleting the only remaining set also deletes the
 * workout log it belongs to, and every deletion posts an ExerciseEvent.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ExerciseEvent;
import com.valberen.dietplan.weight.model.WorkSet;
import com.valberen.dietplan.weight.model.WorkoutLog;
import com.valberen.dietplan.weight.util.AppUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

public class WorkSetAdapter extends BaseAdapter {

    private Context context;
    private List<WorkSet> sets;
    private LayoutInflater inflater;
    private String unitLabel;
    private boolean editable;
    private Typeface typeface;

    public WorkSetAdapter(Context context, List<WorkSet> sets, boolean editable) {
        this.context = context;
        this.editable = editable;
        this.sets = sets;
        // A unit setting of 0 means kilograms; any other value shows pounds.
        unitLabel = AppUtils.getWeightUnit(context) == 0 ? context.getString(R.string.label_unit_kg) : context.getString(R.string.label_unit_lbs);
        typeface = AppUtils.getTypeface(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setSets(List<WorkSet> sets) {
        // Swaps the list reference without notifying, so the caller must call
        // notifyDataSetChanged.
        this.sets = sets;
    }

    @Override
    public int getCount() {
        return sets.size();
    }

    @Override
    public Object getItem(int position) {
        return getSet(position);
    }

    public WorkSet getSet(int position) {
        return sets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the stored set's id, so row ids stay tied to records rather than positions.
        return sets.get(position).getId();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        WorkSet set = getSet(position);

        if (v == null) {
            v = inflater.inflate(R.layout.list_item_workout_streght, parent, false);
        }

        TextView setNo = (TextView) v.findViewById(R.id.set_no);
        TextView repValue = (TextView) v.findViewById(R.id.rep_value);
        TextView weightValue = (TextView) v.findViewById(R.id.weight_value);
        ImageButton btnDelete = (ImageButton) v.findViewById(R.id.btn_delete);

        // Set numbers come from the position, for example position 0 shows 1, so the remaining
        // sets renumber after a deletion.
        setNo.setText(String.valueOf(position + 1));
        repValue.setText(String.valueOf(set.getReps()));
        weightValue.setText(set.getWeight() + " " + unitLabel);

        btnDelete.setVisibility(editable ? View.VISIBLE : View.GONE);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
                WorkSet set = sets.get(position);
                // When more than one set remains, only this set's record is deleted.
                if (getCount() > 1) {
                    sets.remove(position);

                    set.delete();
                    notifyDataSetChanged();
                } else {
                    // last set: remove the whole workout log as well
                    sets.remove(position);
                    notifyDataSetChanged();
                    // set.getActivity() serves as the id of the workout log to delete, and the set
                    // itself is then deleted by its id.
                    WorkoutLog.delete(WorkoutLog.class, set.getActivity());
                    WorkSet.delete(WorkSet.class, set.getId());
                }
                // The event is posted after either branch so that listeners can react to the
                // change.
                EventBus.getDefault().post(new ExerciseEvent(7));
            }
        });

        ((TextView) v.findViewById(R.id.set_label)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.rep_label)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.at_label)).setTypeface(typeface);
        setNo.setTypeface(typeface);
        repValue.setTypeface(typeface);
        weightValue.setTypeface(typeface);

        return v;
    }
}
