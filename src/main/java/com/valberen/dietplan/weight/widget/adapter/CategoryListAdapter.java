/*
 * List adapter for body-measurement categories, where each row shows a title and the latest stored
 * value for one column, and the selected column's row gets a highlighted background. loadItems
 * rebuilds the list from WeightRepository: seven measurement stats are sorted by WeightStat's
 * natural ordering, then weight is inserted at the front. selectColumn records the chosen column,
 * redraws the list, and posts the column through ItemEvent. The highlight drawable is taken from
 * the theme stored under PARAM_THEME when the adapter is built.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.model.WeightStat;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<WeightStat> items;
    /**
     * Defaults to weight, which loadItems always places at row 0.
     */
    private String selectedColumn = Weight.COL_WEIGHT;
    /**
     * Read once in the constructor, so a later theme change shows only after the adapter is
     * recreated.
     */
    private int selectedBackgroundRes;

    public CategoryListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<>();
        selectedBackgroundRes = ThemeUtils.getRoundBackgroundRes(AppUtils.getInt(context, "PARAM_THEME", 0));
    }

    /**
     * Clears first so that repeated calls do not duplicate rows. It does not call
     * notifyDataSetChanged, so the caller must refresh the list.
     */
    public void loadItems() {
        //load all categories
        items.clear();

        items.add(new WeightStat(context.getString(R.string.label_bmi),
                Weight.COL_BMI, WeightRepository.getLatestValue(Weight.COL_BMI)));

        items.add(new WeightStat(context.getString(R.string.label_fat),
                Weight.COL_FAT, WeightRepository.getLatestValue(Weight.COL_FAT)));

        items.add(new WeightStat(context.getString(R.string.label_visceral_fat),
                Weight.COL_VISCERAL_FAT, WeightRepository.getLatestValue(Weight.COL_VISCERAL_FAT)));

        items.add(new WeightStat(context.getString(R.string.label_muscle),
            Weight.COL_MUSCLE, WeightRepository.getLatestValue(Weight.COL_MUSCLE)));

        items.add(new WeightStat(context.getString(R.string.label_bones),
            Weight.COL_BONES, WeightRepository.getLatestValue(Weight.COL_BONES)));

        items.add(new WeightStat(context.getString(R.string.label_body_water),
            Weight.COL_WATER, WeightRepository.getLatestValue(Weight.COL_WATER)));

        items.add(new WeightStat(context.getString(R.string.label_heart_rate),
            Weight.COL_HEART_RATE, WeightRepository.getLatestValue(Weight.COL_HEART_RATE)));
        // Sorting before weight is added keeps weight at index 0 whatever the ordering.
        // Collections.sort requires WeightStat to be Comparable.
        Collections.sort(items);

        // Weight is queried last, after the other seven columns.
        items.add(0, new WeightStat(context.getString(R.string.label_weight),
            Weight.COL_WEIGHT, WeightRepository.getLatestValue(Weight.COL_WEIGHT)));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return getStat(pos);
    }

    public WeightStat getStat(int pos) {
        return items.get(pos);
    }

    /**
     * The position must be a valid index, or getStat throws. The redraw happens before the event
     * is posted, so the highlight moves at once.
     */
    public void selectColumn(int position) {
        selectedColumn = getStat(position).getColumn();
        notifyDataSetChanged();
        ItemEvent.postNamed(39L, selectedColumn);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when loadItems reorders or reloads the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final WeightStat stat = getStat(position);
        if (view == null)
            view = inflater.inflate(R.layout.list_weight_item, parent, false);
        try {
            TextView label = (TextView) view.findViewById(R.id.label);
            label.setText(stat.getTitle());
            ViewUtils.applyLabelStyle(label);
            TextView valueView = (TextView) view.findViewById(R.id.value);
            // A value of 0 or below hides the value text.
            valueView.setVisibility(stat.getValue() > 0 ? View.VISIBLE : View.GONE);
            valueView.setText(stat.getLabel());
            // Rows are matched to the selection by column string, not by position.
            view.findViewById(R.id.container).setBackgroundResource(
                stat.getColumn().equals(selectedColumn) ? selectedBackgroundRes : R.drawable.bk_reg_round_gray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
