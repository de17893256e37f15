/*
 * Lets the user pick a goal weight by sliding a BMI value. The weight that matches that BMI is
 * derived from the goal's height. The screen starts from the latest weight record and its BMI, and
 * the slider position is the BMI times ten. Moving the thumb recolors the thumb and both labels by
 * BMI band, and a user's move also recomputes the weight through refreshWeight. The toolbar's
 * close button posts ValueEvent(5), and its save item posts the current weight.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ValueEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import de.greenrobot.event.EventBus;

public class WeightSelectFragment extends Fragment {
    /**
     * Shared by the slider listener and refreshWeight. After any slider move it holds progress /
     * 10, rounded.
     */
    private double bmi;
    private Toolbar toolbar;
    private TextView bmiView;
    private TextView weightView;

    /**
     * The value posted on save. It starts as the latest record's weight and is replaced only by
     * refreshWeight.
     */
    private Double weight;
    private Goal goal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.weight_scroll, container, false);
        toolbar = view.findViewById(R.id.toolbar);

        bmiView = view.findViewById(R.id.bmi_value);
        weightView = view.findViewById(R.id.weight_value);

        // The goal supplies the height used both to compute the starting BMI and to turn a chosen
        // BMI back into a weight.
        goal = GoalQuery.getGoal();
        // The result is dereferenced directly, so a latest weight record must already exist.
        Weight refWeight = WeightRepository.getLatestWeight();
        this.weight = refWeight.getWeight();
        this.bmi = refWeight.getBMI(goal);
        bmiView.setText(AppUtils.formatDecimal(bmi));
        // The stone unit is formatted with formatNumber, and every other unit with formatDecimal.
        weightView.setText(UnitUtils.getWeightUnitType() == UnitUtils.WEIGHT_ST ? AppUtils.formatNumber(weight) : AppUtils.formatDecimal(weight));

        SeekBar seekBar = view.findViewById(R.id.seekDistance);
        // A transparent progress drawable leaves only the thumb visible on the bar.
        seekBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bk_transparent));
        final Drawable thumb = ContextCompat.getDrawable(getContext(), R.drawable.ic_location_on_grey600_24dp);
        final PorterDuff.Mode pmode = PorterDuff.Mode.SRC_ATOP;
        thumb.setColorFilter(Color.parseColor("#ff2ecc71"), pmode);
        seekBar.setThumb(thumb);
        // progress is the BMI scaled by 10; the bar (max 400 in weight_scroll) runs up to BMI 40
        seekBar.setProgress((int) AppUtils.multiply(bmi, 10d));

        // The listener is attached after setProgress, so the initial position does not trigger it.
        // That is why the starting colors are set separately near the end of this method.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                @ColorInt int thumbColor;
                // The cut-offs 185, 250 and 300 are the BMI bounds 18.5, 25 and 30 scaled by ten,
                // the same bands used for the starting color below. Example: progress 263 falls in
                // the yellow band.
                if (value < 185) {
                    thumbColor = Color.parseColor("#0271C0");
                } else if (value < 250) {
                    thumbColor = Color.parseColor("#ff2ecc71");
                } else if (value < 300) {
                    thumbColor = Color.parseColor("#FFC002");
                } else {
                    thumbColor = Color.parseColor("#ED2426");
                }
                thumb.setColorFilter(thumbColor, pmode);
                bmiView.setTextColor(thumbColor);
                weightView.setTextColor(thumbColor);
                // Example: progress 263 gives a BMI of 26.3.
                bmi = AppUtils.round(AppUtils.divide(value, 10d));
                bmiView.setText(AppUtils.formatDecimal(bmi));
                // Only a drag by the user changes the weight. Programmatic progress changes update
                // the BMI text but leave the weight untouched.
                if (fromUser) {
                    refreshWeight();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ValueEvent(5));
            }
        });
        // Save hands the chosen weight to the goal screen that opened the slider (index 4).
        toolbar.getMenu().add(R.string.label_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        toolbar.setOnMenuItemClickListener(item -> { EventBus.getDefault().post(new ValueEvent(4, weight)); return true; });

        // Applies the same BMI bands to the starting BMI, because the listener has not run yet.
        @ColorInt int barColor;
        if(bmi < 18.5) {
            barColor = Color.parseColor("#0271C0");
        } else if(bmi < 25){
            barColor = Color.parseColor("#ff2ecc71");
        } else if(bmi < 30) {
            barColor = Color.parseColor("#FFC002");
        } else {
            barColor = Color.parseColor("#ED2426");
        }
        bmiView.setTextColor(barColor);
        weightView.setTextColor(barColor);
        thumb.setColorFilter(barColor, pmode);

        return view;
    }

    private void refreshWeight() {
        // Derives the weight from the goal height and the current BMI, the reverse of the getBMI
        // call in onCreateView.
        weight = AppUtils.weightForBmi(goal.getHeight(), bmi);
        weightView.setText(UnitUtils.getWeightUnitType() == UnitUtils.WEIGHT_ST ? AppUtils.formatNumber(weight) : AppUtils.formatDecimal(weight));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the close icon and title are set again each time.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setTitle(R.string.label_goal_weight);
    }
}
