/*
 * Shows one food entry's serving count, serving size, calories, protein, carb and fat, and lets
 * the user change the serving count and save the entry. An Image object is the shared state. The
 * constructor starts with a blank one at one serving, the number picker rewrites its serving and
 * calorie counts, and an event from the bus can replace it with a stored entry shown read-only.
 * refreshViews copies that state into the bound views after every change. Event delivery runs only
 * between onStart and onStop, so the views are bound whenever the handler runs.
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
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.SessionEvent;
import com.valberen.dietplan.weight.activity.event.TimingEvent;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.EventTracker;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;

public class FoodDetailCalendarFragment extends Fragment {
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
     * Entry being shown and edited; the event handler replaces it wholesale.
     */
    private Image foodImage;
    /**
     * Controls only whether the save button is shown; it starts true, and the event handler sets
     * it to false.
     */
    private boolean editable;

    public FoodDetailCalendarFragment() {
        editable = true;

        foodImage = new Image();
        foodImage.setFoodServingNum(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_detail_add, container, false);
        // Binding must come before applyTypeface and refreshViews, because both dereference the
        // bound fields.
        ButterKnife.bind(this, view);

        applyTypeface();
        refreshViews();

        return view;
    }

    @OnClick(R.id.fa_num)
    public void numClick() {
        // The picker dialog is shown through the activity's fragment manager, so the fragment must
        // be attached when the row is clicked.
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // Serving count and calorie count are updated together. The (long) cast drops the
                // fraction, so a product of 142.5 is stored as 142. Macros are not stored;
                // refreshViews derives them.
                foodImage.setFoodServingNum(fullNumber.doubleValue());
                foodImage.setCalorieCount((long) AppUtils.multiply(foodImage.getFoodCalories(), fullNumber.doubleValue()));
                refreshViews();
            }
        });
        // A minimum of zero and a hidden sign toggle keep the entered number non-negative, but
        // zero is still accepted here and is rejected only by doSave.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    @OnClick(R.id.btn_save)
    public void doSave() {
        // A serving count of zero, which the picker allows, is not saved and shows the empty-data
        // message instead.
        if (foodImage != null) {
            if (foodImage.getFoodServingNum() > 0) {
                foodImage.saveWithSync();
                EventTracker.trackError("LOG_RECIPE");
            } else {
                Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
            }

            // Both events are posted in this order after the serving check, and the timing event
            // carries the entry's meal period in its start field.
            EventBus.getDefault().post(new SessionEvent(11L));

            TimingEvent te = new TimingEvent(3);
            te.setStartedAt(foodImage.getMealPeriod());
            EventBus.getDefault().post(te);
        } else {
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Calories are shown as stored, while each macro is the per-serving value times the serving
     * count. For example, 4 g protein at 2.5 servings shows the product 10 through formatDecimal.
     * A macro of zero or less shows as blank rather than as 0.
     */
    private void refreshViews() {
        foodTitleView.setText(foodImage.getTitle());
        numValueView.setText(String.valueOf(AppUtils.formatDecimal(foodImage.getFoodServingNum())));
        servingValueView.setText(foodImage.getFoodServings());
        calValueView.setText(String.valueOf(foodImage.getCalorieCount()));
        proteinValueView.setText(foodImage.getFoodProtein() > 0 ? AppUtils.formatDecimal(AppUtils.multiply(foodImage.getFoodProtein(), foodImage.getFoodServingNum())) : "");
        carbValueView.setText(foodImage.getFoodCarb() > 0 ? AppUtils.formatDecimal(AppUtils.multiply(foodImage.getFoodCarb(), foodImage.getFoodServingNum())) : "");
        fatValueView.setText(foodImage.getFoodFat() > 0 ? AppUtils.formatDecimal(AppUtils.multiply(foodImage.getFoodFat(), foodImage.getFoodServingNum())) : "");

        btnSave.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    private void applyTypeface() {
        // One typeface fetch is shared by all the label and value views.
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
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // period, which begins after onCreateView has bound the views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name, so it
     * can update views directly.
     */
    public void onEventMainThread(TimingEvent e) {
        // event 4 carries the id of an existing food entry, shown read-only
        if (e.getIndex() == 4) {
            foodImage = Image.load(Image.class, e.getElapsed());
            editable = false;
            refreshViews();
        }
    }
}
