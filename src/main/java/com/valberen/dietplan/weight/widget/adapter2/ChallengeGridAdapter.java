/*
 * Shows one cell per challenge serving, numbered from 1, and marks with a check the cells that the
 * challenge's progress has already reached. Each getView call reads the progress anew, so the grid
 * reflects it whenever it is redrawn.
 */
package com.valberen.dietplan.weight.widget.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.model.Challenge;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class ChallengeGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Challenge challenge;

    public Map<Long, Weight> weightsByDate = new HashMap<>();

    public ChallengeGridAdapter(Context context, Challenge challenge) {
        this.challenge = challenge;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // One cell per serving; a count of zero shows an empty grid.
        return challenge.getServings();
    }

    @Override
    public Object getItem(int position) {
        return getDayAt(position);
    }

    public Integer getDayAt(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new view is inflated on every call; the recycled view passed in is not reused.
        view = inflater.inflate(R.layout.grid_challenge_item, null);
        TextView tv = view.findViewById(R.id.text);
        tv.setText(String.valueOf(getDayAt(position) + 1));
        View container = view.findViewById(R.id.container);
        // Positions below the progress count are done: with progress 3, cells 1 to 3 show a check
        // and hide their number, and cell 4 shows "4" on a grey circle.
        container.setBackgroundResource(position + 1 > this.challenge.getProgress() ? R.drawable.bk_circle_grey : R.drawable.ic_check_done);
        tv.setVisibility(position + 1 > this.challenge.getProgress() ? View.VISIBLE : View.INVISIBLE);

        ViewUtils.styleText(tv);
        return view;
    }
}
