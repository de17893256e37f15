/*
 * Runs the water-profile setup screen: it loads the saved profile and default cup, or builds fresh
 * ones, edits them in memory through number and time pickers, and writes them to storage only when
 * the form is complete. Every picker callback writes straight into the shared waterProfile or cup
 * fields and then calls updateViews, so the screen always mirrors the unsaved state. Saving
 * happens in two ways. The save button also pushes the new target into today's drink summary and
 * posts DrinkEvent(2). A TextEvent with index 0 saves and answers with a TextEvent(1) that carries
 * an error text or null.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.DrinkEvent;
import com.valberen.dietplan.weight.activity.event.TextEvent;
import com.valberen.dietplan.weight.dao.CupQuery;
import com.valberen.dietplan.weight.dao.DrinkSummaryQuery;
import com.valberen.dietplan.weight.dao.WaterProfileQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Cup;
import com.valberen.dietplan.weight.model.DrinkSummary;
import com.valberen.dietplan.weight.model.WaterProfile;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.CalorieCalculator;
import com.valberen.dietplan.weight.util.DateFormatUtil;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;

public class InitWaterProfileFragment extends Fragment {

    @BindView(R.id.unit_oz)
    RadioButton radioOz;
    @BindView(R.id.unit_ml)
    RadioButton radioMl;
    @BindView(R.id.cup_value)
    TextView cupView;
    @BindView(R.id.get_up_value)
    TextView getupView;
    @BindView(R.id.go_bed_value)
    TextView gobedView;
    @BindView(R.id.intake_value)
    TextView intakeView;
    @BindView(R.id.suggest_intake_value)
    TextView intakeSuggestView;

    /**
     * In-memory profile that all dialogs edit. It is never null after onCreateView, and changes
     * reach storage only through doSave or a TextEvent(0).
     */
    private WaterProfile waterProfile;
    /**
     * Cup whose display size counts toward completeness. It is rebuilt as a default cup (isDefault
     * 1, icon 0) wherever it is found null.
     */
    private Cup cup;
    /**
     * Latest stored weight, read once in onCreateView and used only for the suggested intake text.
     */
    private Weight weight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.water_profile_init, container, false);
        ButterKnife.bind(this, v);

        // Times are stored as minutes since midnight, so the fallback profile starts at 480
        // (08:00) to get up and 1200 (20:00) for bed.
        waterProfile = WaterProfileQuery.getWaterProfile();
        if (waterProfile == null) {
            waterProfile = new WaterProfile();
            waterProfile.setGetupTime(8 * 60);
            waterProfile.setBedTime(20 * 60);
        }
        cup = CupQuery.getDefaultCup();
        if (cup == null) {
            cup = new Cup();
            cup.setIsDefault(1);
            cup.setIcon(0);
        }
        // Fields must all be filled before updateViews runs, because it reads waterProfile, cup
        // and weight without reloading them.
        weight = WeightRepository.getLatestWeight();

        updateViews();
        styleLabels(v);
        return v;
    }

    private void styleLabels(View v) {
        ViewUtils.styleText(v.findViewById(R.id.unit_water_label));
        ViewUtils.styleText(v.findViewById(R.id.unit_oz));
        ViewUtils.styleText(v.findViewById(R.id.unit_ml));
        ViewUtils.styleText(v.findViewById(R.id.get_up_label));
        ViewUtils.styleText(v.findViewById(R.id.get_up_value));
        ViewUtils.styleText(v.findViewById(R.id.go_bed_label));
        ViewUtils.styleText(v.findViewById(R.id.go_bed_value));
        ViewUtils.styleText(v.findViewById(R.id.intake_label));
        ViewUtils.styleText(v.findViewById(R.id.intake_value));
        ViewUtils.styleText(v.findViewById(R.id.cup_label));
        ViewUtils.styleText(v.findViewById(R.id.cup_value));
        ViewUtils.styleText(v.findViewById(R.id.suggest_intake_label));
        ViewUtils.styleText(v.findViewById(R.id.suggest_intake_value));
        ViewUtils.applyValueStyle(v.findViewById(R.id.btn_save));
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A TextEvent with index 0 is an external save request. The reply is always posted as index 1,
     * with null text on success and the empty-profile message on failure, so the sender can tell
     * the two apart.
     */
    public void onEventMainThread(TextEvent event) {
        if (event.matchesIndex(0)) {
            String error = null;
            if (!isProfileComplete()) {
                error = getString(R.string.msg_error_profile_empty);
            } else {
                waterProfile.save();
                cup.save();
            }

            TextEvent textEvent = new TextEvent(1);
            textEvent.setText(error);
            EventBus.getDefault().post(textEvent);
        }
    }

    private boolean isProfileComplete() {
        // Complete means the profile reports itself configured and the cup has a positive size. A
        // cup set to 0 through the picker, which allows 0, therefore blocks saving.
        return waterProfile != null && waterProfile.isConfigured() && cup != null && cup.getDisplaySize() > 0;
    }

    private void updateViews() {
        // Unit mode 0 is shown as ounces and 1 as millilitres, the same mapping selectUnit writes.
        radioOz.setChecked(UnitUtils.getUnitMode() == 0L);
        radioMl.setChecked(UnitUtils.getUnitMode() == 1L);
        cupView.setText(cup != null ? cup.getSizeLabel() : " -- " + UnitUtils.getUnitLabel());
        // Minutes split into hour and minute, for example 450 gives 450/60 = 7 and 450%60 = 30, so
        // 07:30. A stored 0 (00:00) fails the > 0 check and shows "--".
        String getupTime = waterProfile.getGetupTime() > 0 ? DateFormatUtil.formatTime(waterProfile.getGetupTime() / 60, waterProfile.getGetupTime() % 60) : "--";
        getupView.setText(getupTime);
        String gobedTime = waterProfile.getBedTime() > 0 ? DateFormatUtil.formatTime(waterProfile.getBedTime() / 60, waterProfile.getBedTime() % 60) : "--";
        gobedView.setText(gobedTime);
        intakeView.setText(waterProfile.getTargetIntakeText());
        intakeSuggestView.setText(CalorieCalculator.formatIntake(weight.getWeightOrigin()));
    }

    @OnClick(R.id.unit_oz)
    public void clickWaterOz() {
        selectUnit(radioOz);
    }

    @OnClick(R.id.unit_ml)
    public void clickWaterMl() {
        selectUnit(radioMl);
    }

    /**
     * The radio button's checked state is read after the click, so the unit mode changes only when
     * the clicked button ends up checked. Every value is then redrawn in the new mode.
     */
    private void selectUnit(View v) {
        // Is the view now checked?
        boolean checked = ((RadioButton) v).isChecked();

        // Check which radio button was clicked
        switch (v.getId()) {
            case R.id.unit_ml:
                if (checked)
                    UnitUtils.setUnitMode(1);
                break;
            case R.id.unit_oz:
                if (checked)
                    UnitUtils.setUnitMode(0);
                break;
        }
        updateViews();
    }

    @OnClick(R.id.cup)
    public void showCupDialog() {
        final NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // Recreates a default cup, matching onCreateView, so the picked size always has a
                // cup to land on.
                if (cup == null) {
                    cup = new Cup();
                    cup.setIsDefault(1);
                    cup.setIcon(0);
                }
                cup.setDisplaySize(fullNumber.doubleValue());
                updateViews();
            }
        });
        // A minimum of 0 and a hidden plus/minus key keep the entered number non-negative.
        // fullNumber is used so decimals such as 8.5 are kept.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    @OnClick(R.id.get_up)
    public void showGetupDialog() {
        int hour = waterProfile.getGetupTime() / 60;
        int min = waterProfile.getGetupTime() % 60;
        // An unset or non-positive stored time opens the picker at 08:00 instead of 00:00. The
        // final true argument gives a 24-hour picker.
        if(waterProfile.getGetupTime() <= 0){
            hour = 8;
            min = 0;
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), getupListener, hour, min, true);
        timePickerDialog.show();
    }

    @OnClick(R.id.go_bed)
    public void showBedDialog() {
        int hour = waterProfile.getBedTime() / 60;
        int min = waterProfile.getBedTime() % 60;
        // Same fallback as the get-up picker, but defaulting to 20:00.
        if(waterProfile.getBedTime() <=0){
            hour = 20;
            min = 0;
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), bedListener, hour, min, true);
        timePickerDialog.show();
    }

    @OnClick(R.id.intake)
    public void showIntakeDialog() {
        final NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // The picked target overwrites the profile target directly. It is not converted
                // and not saved until a save is triggered.
                waterProfile.setTargetIntake(fullNumber.doubleValue());
                updateViews();
            }
        });
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(View.INVISIBLE);
        npb.show();
    }

    @OnClick(R.id.btn_save)
    public void doSave() {
        // An incomplete form only shows a toast, and nothing is written.
        if (!isProfileComplete()) {
            Toast.makeText(getContext(), R.string.msg_error_profile_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Once complete, profile and cup are saved first. Today's drink summary, if one exists, then gets the new
        // target, so today's progress is measured against it. DrinkEvent(2) tells listeners the
        // profile changed.
        waterProfile.save();
        cup.save();
        // The summary key is built from the current time, so only today's summary is updated,
        // whatever the date of earlier summaries.
        DrinkSummary summary = DrinkSummaryQuery.getDrinkSummary(DateFormatUtil.toDateKey(System.currentTimeMillis()));
        if (summary != null) {
            summary.setTargetIntake(waterProfile.getTargetIntake());
            summary.save();
        }

        Toast.makeText(getContext(), R.string.msg_save_success, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new DrinkEvent(2));
    }

    /**
     * Stores the picked get-up time as minutes since midnight, for example 6:45 gives 6*60+45 =
     * 405, and redraws.
     */
    private TimePickerDialog.OnTimeSetListener getupListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            waterProfile.setGetupTime(hourOfDay * 60 + minute);
            updateViews();
        }
    };

    /**
     * Stores the picked bed time in the same minutes-since-midnight form as the get-up time.
     */
    private TimePickerDialog.OnTimeSetListener bedListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            waterProfile.setBedTime(hourOfDay * 60 + minute);
            updateViews();
        }
    };
}
