/*
 * Shows and edits one logged food entry held in a CountItem: serving count, serving size, calorie
 * count and the scaled protein, carb and fat. The constructor starts with a blank item at one
 * serving, the number picker rewrites the serving and calorie counts, and a bus event can swap in
 * a stored item by id. refreshViews redraws after each change. Saving stores the item and posts
 * two timing events carrying its time period; the first also carries the count. The save button's
 * visibility is never changed here.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.TimingEvent;
import com.valberen.dietplan.weight.model.CountItem;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.EventTracker;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class FoodDetailLogFragment extends Fragment {
    @BindView(R.id.fa_title)
    TextView foodTitleView;
    @BindView(R.id.fa_nur_title)
    TextView nurTitleView;
    @BindView(R.id.fa_num_label)
    TextView numLabelView;
    @BindView(R.id.fa_num_value)
    TextView numValueView;
    @BindView(R.id.fa_serving_label)
    TextView servingLabelView;
    @BindView(R.id.fa_serving_value)
    TextView servingValueView;
    @BindView(R.id.fa_cal_label)
    TextView calLabelView;
    @BindView(R.id.fa_cal_value)
    TextView calValueView;
    @BindView(R.id.fa_protein_label)
    TextView proteinLabelView;
    @BindView(R.id.fa_protein_value)
    TextView proteinValueView;
    @BindView(R.id.fa_carb_label)
    TextView carbLabelView;
    @BindView(R.id.fa_carb_value)
    TextView carbValueView;
    @BindView(R.id.fa_fat_label)
    TextView fatLabelView;
    @BindView(R.id.fa_fat_value)
    TextView fatValueView;
    @BindView(R.id.btn_save)
    Button btnSave;
    /**
     * Item being shown and edited; the event handler replaces it with a stored one.
     */
    private CountItem countItem;

    public FoodDetailLogFragment() {
        countItem = new CountItem();
        countItem.setFoodServingNum(1.0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_detail_add, container, false);
        // Binding has to come first, because applyTypeface and refreshViews use the bound fields.
        ButterKnife.bind(this, view);
        applyTypeface();

        refreshViews();

        return view;
    }

    @OnClick(R.id.fa_num)
    public void numClick(View v) {
        // The dialog needs the host activity's fragment manager, so the fragment must be attached
        // when the row is clicked.
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler((reference, number, decimal, isNegative, fullNumber) -> {
            // Count follows the serving count at once. The (long) cast drops the fraction, so a
            // product of 142.5 becomes 142.
            countItem.setFoodServingNum(fullNumber.doubleValue());
            countItem.setCount((long) AppUtils.multiply(countItem.getFoodCalories(), fullNumber.doubleValue()));
            refreshViews();
        });
        // With a minimum of zero and no sign toggle, the entered value is never negative. Zero
        // passes here and is caught by doSave.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    @OnClick(R.id.btn_save)
    public void doSave(View v) {
        if (countItem != null) {
            // Only a positive serving count is saved; otherwise the empty-data message is shown.
            if (countItem.getFoodServingNum() > 0) {
                countItem.save();
                EventTracker.trackError("LOG_RECIPE");
            } else {
                Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
            }

            // Event 6 carries the period and the calorie count narrowed from long to int. It is
            // posted before event 3, which carries only the period.
            TimingEvent te = new TimingEvent(6);
            te.setStartedAt(countItem.getTimePeriod());
            te.setTotal((int) countItem.getCount());
            EventBus.getDefault().post(te);

            TimingEvent logte = new TimingEvent(3);
            logte.setStartedAt(countItem.getTimePeriod());
            EventBus.getDefault().post(logte);
        } else {
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each macro shown is the per-serving value times the serving count; for example, 3 g fat at 2
     * servings gives 6. A per-serving value of zero or less leaves the text blank.
     */
    private void refreshViews() {
        foodTitleView.setText(countItem.getTitle());
        numValueView.setText(AppUtils.formatDecimal(countItem.getFoodServingNum()));
        servingValueView.setText(countItem.getFoodServings());
        calValueView.setText(String.valueOf(countItem.getCount()));
        proteinValueView.setText(countItem.getFoodProtein() > 0 ? AppUtils.formatDecimal(AppUtils.multiply(countItem.getFoodProtein(), countItem.getFoodServingNum())) : "");
        carbValueView.setText(countItem.getFoodCarb() > 0 ? AppUtils.formatDecimal(AppUtils.multiply(countItem.getFoodCarb(), countItem.getFoodServingNum())) : "");
        fatValueView.setText(countItem.getFoodFat() > 0 ? AppUtils.formatDecimal(AppUtils.multiply(countItem.getFoodFat(), countItem.getFoodServingNum())) : "");
    }

    private void applyTypeface() {
        // A single typeface fetch covers every label and value view and the save button.
        Typeface typeface = AppUtils.getTypeface(getActivity());
        foodTitleView.setTypeface(typeface);
        nurTitleView.setTypeface(typeface);
        numLabelView.setTypeface(typeface);
        numValueView.setTypeface(typeface);
        servingLabelView.setTypeface(typeface);
        servingValueView.setTypeface(typeface);
        proteinLabelView.setTypeface(typeface);
        proteinValueView.setTypeface(typeface);
        carbLabelView.setTypeface(typeface);
        carbValueView.setTypeface(typeface);
        fatLabelView.setTypeface(typeface);
        fatValueView.setTypeface(typeface);
        calLabelView.setTypeface(typeface);
        calValueView.setTypeface(typeface);
        btnSave.setTypeface(typeface);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Event delivery is limited to the started period, which begins after onCreateView, so the
        // handler finds the views already bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The onEventMainThread name makes EventBus deliver on the main thread, and any other index is
     * ignored.
     */
    public void onEventMainThread(TimingEvent e) {
        // event 4 carries the id of an existing log entry
        if (e.getIndex() == 4) {
            countItem = CountItem.findById(e.getElapsed());
            refreshViews();
        }
    }
}
