/*
 * Shows a BMI screen built from the saved goal and the latest weight entry. On view creation it
 * computes the BMI and sets up a gauge spanning BMI 12 to 40, a weight seek bar spanning the
 * weights for those two BMIs, and four highlighted BMI bands. Dragging the seek bar turns the new
 * weight into a BMI through the goal's height, then redraws the gauge, result text and bands
 * through updateBmi. The bmi field is the shared state: the seek bar listener writes it and
 * updateBmi reads it. While the fragment is started it also listens on the default EventBus and
 * redraws when an index event with value 2 arrives.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.anastr.speedviewlib.SpeedView;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.IndexEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import de.greenrobot.event.EventBus;

public class BmiFragment extends Fragment {

    @BindView(R.id.speedView)
    SpeedView speedView;
    @BindView(R.id.bmi_title)
    TextView bmiTitle;
    @BindView(R.id.weight_value)
    TextView weightValue;
    @BindView(R.id.weight_unit)
    TextView weightUnit;
    @BindView(R.id.weight_seekbar)
    SeekBar seekBar;
    @BindView(R.id.weight_start)
    TextView weightStart;
    @BindView(R.id.weight_end)
    TextView weightEnd;
    @BindView(R.id.bmi_result)
    TextView bmiResult;
    @BindView(R.id.theme_layout)
    View themeLayout;
    @BindView(R.id.bmi_label_1)
    TextView bmiLabel1;
    @BindView(R.id.bmi_label_2)
    TextView bmiLabel2;
    @BindView(R.id.bmi_label_3)
    TextView bmiLabel3;
    @BindView(R.id.bmi_label_4)
    TextView bmiLabel4;
    @BindView(R.id.bmi_value_1)
    TextView bmiValue1;
    @BindView(R.id.bmi_value_2)
    TextView bmiValue2;
    @BindView(R.id.bmi_value_3)
    TextView bmiValue3;
    @BindView(R.id.bmi_value_4)
    TextView bmiValue4;
    @BindView(R.id.bmi_ic_1)
    ImageView bmiIcon1;
    @BindView(R.id.bmi_ic_2)
    ImageView bmiIcon2;
    @BindView(R.id.bmi_ic_3)
    ImageView bmiIcon3;
    @BindView(R.id.bmi_ic_4)
    ImageView bmiIcon4;


    /**
     * Loaded in onCreateView and read for its height each time a weight is turned into a BMI, so
     * it must be set before showWeight runs.
     */
    private Goal goal;
    /**
     * Current BMI on screen; it stays 0 until onCreateView computes it, and any value of 0 or less
     * shows "--" as the result.
     */
    private double bmi = 0;
    private int themeColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bmi_layout, container, false);
        ButterKnife.bind(this, view);
        goal = GoalQuery.getGoal();
        Weight weight = WeightRepository.getLatestWeight();
        // getBMI needs the goal loaded just above, and bmi must hold a value before updateBmi
        // draws it at the end of this method.
        bmi = weight.getBMI(goal);
        // The theme index stored under PARAM_THEME, with 0 passed as the fallback, picks the
        // primary colour used for the title, the weight value and the highlighted band.
        themeColor = ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));

        // The gauge covers BMI 12 to 40, the same range updateBmi clamps the needle to and the
        // seek bar spans in weight.
        speedView.setMinMaxSpeed(12, 40);
        speedView.setSelected(true);
        speedView.setSpeedAt(12f);
        speedView.setUnit("");
        // Sections are shares of the 28-point span: 23% ends near 12 + 6.44 = 18.4 and 46% near 12
        // + 12.88 = 24.9, matching the first two band limits in updateBmiIcons.
        speedView.setLowSpeedPercent(23);
        speedView.setLowSpeedColor(Color.parseColor("#56C1D1"));
        speedView.setMediumSpeedPercent(46);
        speedView.setMediumSpeedColor(Color.parseColor("#27ae60"));
        speedView.setHighSpeedColor(Color.parseColor("#FE6756"));
        speedView.setTextSize(30);
        speedView.setTextColor(Color.parseColor("#d1d1d1"));
        speedView.setSpeedTextSize(64);
        speedView.setIndicatorColor(Color.parseColor("#7f8c8d"));

        // Ticks mark 18 and 25 between the two range ends.
        speedView.setTicks(12, 18, 25, 40);
        speedView.stop();

        bmiTitle.setTextColor(themeColor);
        bmiResult.setTextColor(themeColor);
        themeLayout.setBackgroundColor(themeColor);

        // The seek bar listener is attached inside showWeight only after its initial setProgress,
        // so that first position does not overwrite the bmi computed above.
        showWeight(weight.getWeight());
        updateBmi();

        return view;
    }


    /**
     * Fills the weight text and unit, labels the seek bar ends with the weights for BMI 12 and 40
     * at the goal's height, and maps seek bar progress back to a weight.
     */
    private void showWeight(double weight) {
        weightValue.setText(AppUtils.formatNumber(weight));
        weightValue.setTextColor(themeColor);
        weightUnit.setText(UnitUtils.getWeightUnit());
        double start = AppUtils.weightForBmi(goal.getHeight(), 12.0);
        double end = AppUtils.weightForBmi(goal.getHeight(), 40.0);
        weightStart.setText(AppUtils.formatNumber(start));
        weightEnd.setText(AppUtils.formatNumber(end));

        // Seek bar progress counts tenths of a weight unit above the BMI 12 weight
        final int is = (int) (start * 10);
        // Example: a BMI 12 weight of 45.37 gives is = 453 and a BMI 40 weight of 151.2 gives ie =
        // 1512, so the bar has max 1059 steps of 0.1.
        int ie = (int) (end * 10);
        seekBar.setMax(ie - is);

        // The latest entry is read again from the repository; a weight of 70.5 with is = 453 gives
        // progress 705 - 453 = 252. SeekBar clamps values outside 0..max, so a weight beyond the
        // span pins the thumb to an end.
        seekBar.setProgress((int) (WeightRepository.getLatestWeight().getWeight() * 10 - is));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 252 with is = 453 maps back to 705 / 10 = 70.5. fromUser is not
                // checked, so any progress change, not only a drag, recomputes bmi and redraws.
                double weight = AppUtils.divide(progress + is, 10.0);
                weightValue.setText(AppUtils.formatNumber(weight));
                bmi = AppUtils.calculateBmi(goal.getHeight(), weight);
                updateBmi();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }


    /**
     * Redraws the gauge, result label and bands from the bmi field alone; it reads no new data.
     */
    private void updateBmi() {
        // The needle is clamped to 12..40, so a bmi of 0 or 45 rests at an end; inside the range
        // it is rounded through AppUtils.round.
        if (bmi <= 12) speedView.setSpeedAt(12f);
        else if (bmi > 40) speedView.setSpeedAt(40f);
        else speedView.setSpeedAt((float) AppUtils.round(bmi));

        bmiResult.setText(bmi <= 0 ? "--" : AppUtils.getBmiLabel(getActivity(), bmi));

        updateBmiIcons(bmi);
    }


    /**
     * Splits BMI into four bands at 18.4, 24.9 and 29.9, each lower limit inclusive. The one band
     * containing bmi shows its icon and paints its icon, label and value in the theme colour,
     * while the other three hide their icons and turn grey. Example: 22.0 falls in band 2, 24.9 in
     * band 3, and 0 in band 1.
     */
    private void updateBmiIcons(double bmi) {
        int primary = this.themeColor;
        int accent = Color.parseColor("#999999");

        bmiIcon1.setColorFilter(bmi < 18.4 ? primary : accent, PorterDuff.Mode.SRC_ATOP);
        bmiIcon2.setColorFilter((bmi >= 18.4 && bmi < 24.9) ? primary : accent, PorterDuff.Mode.SRC_ATOP);
        bmiIcon3.setColorFilter((bmi >= 24.9 && bmi < 29.9) ? primary : accent, PorterDuff.Mode.SRC_ATOP);
        bmiIcon4.setColorFilter(bmi >= 29.9 ? primary : accent, PorterDuff.Mode.SRC_ATOP);

        bmiIcon1.setVisibility(bmi < 18.4 ? View.VISIBLE : View.GONE);
        bmiIcon2.setVisibility((bmi >= 18.4 && bmi < 24.9) ? View.VISIBLE : View.GONE);
        bmiIcon3.setVisibility((bmi >= 24.9 && bmi < 29.9) ? View.VISIBLE : View.GONE);
        bmiIcon4.setVisibility(bmi >= 29.9 ? View.VISIBLE : View.GONE);

        bmiLabel1.setTextColor(bmi < 18.4 ? primary : accent);
        bmiLabel2.setTextColor((bmi >= 18.4 && bmi < 24.9) ? primary : accent);
        bmiLabel3.setTextColor((bmi >= 24.9 && bmi < 29.9) ? primary : accent);
        bmiLabel4.setTextColor(bmi >= 29.9 ? primary : accent);

        bmiValue1.setTextColor(bmi < 18.4 ? primary : accent);
        bmiValue2.setTextColor((bmi >= 18.4 && bmi < 24.9) ? primary : accent);
        bmiValue3.setTextColor((bmi >= 24.9 && bmi < 29.9) ? primary : accent);
        bmiValue4.setTextColor(bmi >= 29.9 ? primary : accent);

    }


    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop, where this registration is undone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread.
     * Index 2 redraws from the stored bmi, and any other index is ignored.
     */
    public void onEventMainThread(IndexEvent event) {
        if (event.getIndex() == 2) {
            updateBmi();
        }
    }

}
