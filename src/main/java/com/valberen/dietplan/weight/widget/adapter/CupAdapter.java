/*
 * Lists the saved cups with one radio button each and tracks a single selection through
 * selectedPosition and the button drawn for it. reloadCups fills the list from CupQuery and resets
 * the selection. While nothing is selected, getView makes the default cup the selection as it
 * draws that row. selectDefaultCup and deleteSelectedCup act on the selected cup, saving or
 * deleting Cup records and refreshing the list.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.CupQuery;
import com.valberen.dietplan.weight.model.Cup;
import com.valberen.dietplan.weight.util.CupIcons;
import com.valberen.dietplan.weight.util.NumberFormatUtil;
import com.valberen.dietplan.weight.util.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CupAdapter extends BaseAdapter {

    /**
     * -1 means no selection, and getSelectedCup also treats any index outside the list as no
     * selection.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private List<Cup> cups;
    private DecimalFormat formatter;
    /**
     * This is the button currently shown checked, so a click on another row can uncheck it without
     * a redraw. It is null when the selected row has not been drawn or its view now shows another
     * row.
     */
    private RadioButton selectedView;

    public CupAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cups = new ArrayList<Cup>();
        formatter = NumberFormatUtil.getDecimalFormat();
    }

    public void addCup(Cup cup) {
        cups.add(cup);
        notifyDataSetChanged();
    }

    public void reloadCups() {
        selectedPosition = -1;
        selectedView = null;
        cups.clear();
        cups.addAll(CupQuery.getAllCups());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cups.size();
    }

    public Cup getCup(int position) {
        return cups.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCup(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id moves to another cup when an earlier cup is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Cup cup = getCup(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_cup_item, parent, false);
        }
        try {
            TextView size = (TextView) convertView.findViewById(R.id.size);
            final RadioButton radioBtn = (RadioButton) convertView.findViewById(R.id.radioBtn);
            ImageView image = (ImageView) convertView.findViewById(R.id.icon);
            // The cup's icon number indexes CupIcons.icons, the same array that CupWheelAdapter
            // offers for picking.
            image.setImageResource(CupIcons.icons[cup.getIcon()]);
            size.setText(cup.getSizeLabel());
            size.setTypeface(ViewUtils.getTypeface());
            radioBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A click on a new row unchecks the previously checked button, while a click
                    // on the selected row leaves it checked.
                    if (position != selectedPosition && selectedView != null) {
                        selectedView.setChecked(false);
                    }
                    // Remember the newly selected radio button
                    selectedPosition = position;
                    selectedView = (RadioButton) v;
                }
            });
            // Drawing the default cup's row makes it the selection while nothing is selected yet.
            if (selectedPosition == -1 && cup.getIsDefault() == 1) {
                selectedPosition = position;
            }
            if (position == selectedPosition) {
                selectedView = radioBtn;
                radioBtn.setChecked(true);
            } else {
                // When a recycled button that showed the selection is drawn for another row, the
                // reference to it is dropped.
                if (selectedView == radioBtn) {
                    selectedView = null;
                }
                radioBtn.setChecked(false);
            }
        } catch (Exception e) {
            // Any exception while binding, such as an icon number outside the array, is printed,
            // and the row is returned as it stands.
            e.printStackTrace();
        }
        return convertView;
    }

    public Cup getSelectedCup() {
        return selectedPosition >= 0 && selectedPosition < getCount() ? getCup(selectedPosition) : null;
    }

    /**
     * Moves the default flag to the selected cup. The first cup flagged 1 is cleared and saved,
     * and then the selected one is set to 1 and saved. With no selection nothing changes.
     */
    public void selectDefaultCup() {
        if (getSelectedCup() == null) {
            return;
        }
        for (Cup cup : cups) {
            if (cup.getIsDefault() == 1) {
                cup.setIsDefault(0);
                cup.save();
                break;
            }
        }
        Cup cup = getSelectedCup();
        cup.setIsDefault(1);
        cup.save();
        notifyDataSetChanged();
    }

    public void deleteSelectedCup() {
        if (getSelectedCup() == null) {
            return;
        }
        Cup deletedCup = cups.get(selectedPosition);
        cups.remove(selectedPosition);
        selectedPosition = -1;
        selectedView = null;
        // If the removed cup was the default and cups remain, the first remaining cup becomes
        // default and selected. Deleting the default at position 2 of 4 leaves 3 cups with
        // position 0 selected.
        if (cups.size() > 0 && deletedCup.getIsDefault() == 1) {
            Cup newCup = cups.get(0);
            newCup.setIsDefault(1);
            newCup.save();

            selectedPosition = 0;
        }
        // The record is deleted through the reference kept before it was removed from the list.
        deletedCup.delete();

        notifyDataSetChanged();
    }

}
