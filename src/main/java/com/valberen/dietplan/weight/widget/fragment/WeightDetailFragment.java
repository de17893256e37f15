/*
 * Shows the details of one day's weight entry: morning, noon and night weights, body measurements
 * with a waist-to-hip ratio, BMI, BMR, fat, muscle and water percentages, the progress value and a
 * diary note. onCreateView builds the view and looks up its text views, but nothing is filled
 * until a SessionEvent with id 1 arrives through EventBus while the fragment is started. That
 * event loads the entry for its timestamp into weight and weightDate and calls showWeightData,
 * which hides every row without a positive value. The edit button reloads the entry by weightDate,
 * posts a SessionEvent with id 2 and opens WeightInputActivity for that entry.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.WeightInputActivity;
import com.valberen.dietplan.weight.activity.event.SessionEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

public class WeightDetailFragment extends Fragment {
    /**
     * Holds the timestamp of the last SessionEvent with id 1 and stays 0 until one arrives; the
     * edit button looks up the entry by this value.
     */
    private long weightDate;
    /**
     * onCreateView always replaces this initial true with the stored BMR_CAL_ENABLE flag, which
     * defaults to false.
     */
    private boolean bmrEnabled = true;

    private TextView morningView;
    private TextView noonView;
    private TextView nightView;
    private TextView waistView;
    private TextView wristView;
    private TextView hipView;
    private TextView forearmView;
    private TextView whrView;
    private TextView bustView;
    private TextView chestView;
    private TextView bellyView;
    private TextView thighsView;
    private TextView changeView;
    private TextView bmiView;
    private TextView bmrView;
    private TextView fatView;
    private TextView muscleView;
    private TextView waterView;
    private TextView noteView;

    /**
     * Read once per view creation, so a goal edited later is seen only after the view is rebuilt.
     * It supplies the height for BMI and is passed into the BMR calculation.
     */
    private Goal goal;
    /**
     * The entry shown on screen, replaced on each id-1 event; it is null when no entry matches the
     * date.
     */
    private Weight weight;
    private DecimalFormat decimalFormat;
    /**
     * Assigned only after bindViews finishes without throwing; showWeightData finds every row
     * container through it.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.slide_calendar_weight, container, false);
        SharedPreferences prefs = getActivity().getSharedPreferences("worktrack_setting",
                Context.MODE_PRIVATE);
        bmrEnabled = prefs
                .getBoolean("BMR_CAL_ENABLE", false);

        // This pattern drops trailing zeros and keeps at most two decimals: 72.456 becomes
        // "72.46", and 70.0 becomes "70".
        decimalFormat = new DecimalFormat("#.##");
        goal = GoalQuery.getGoal();
        // A failure while binding is only printed, so the layout is still returned, but rootView
        // then stays null.
        try {
            bindViews(v);
            rootView = v;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return v;
    }

    /**
     * The fragment is registered only while started, so events posted while it is stopped never
     * reach it and the screen keeps its last content.
     */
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
     * EventBus delivers this on the main thread because of the method name, which matters because
     * it updates views. Only id 1 is handled; any other id is ignored here, including the 2 that
     * this class posts itself.
     */
    public void onEventMainThread(SessionEvent event) {
        if(event.getId() == 1L){
            try{
                weightDate = event.getTimestamp();
                // getByDate can return null, as the edit button's check shows. In that case
                // showWeightData throws on its first access, the catch prints the error, and the
                // views keep what the previous entry left.
                weight = WeightRepository.getByDate(event.getTimestamp());
                showWeightData();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }


    /**
     * Looks up all value views and applies the light typeface to them and to their labels and
     * section titles. Every cast assumes the id resolves to a TextView, and a missing id throws,
     * which onCreateView catches.
     */
    private void bindViews(View view) {
        morningView = (TextView) view.findViewById(R.id.pl_wmorning_value);
        noonView = (TextView) view.findViewById(R.id.pl_wnoon_value);
        nightView = (TextView) view.findViewById(R.id.pl_wnight_value);
        changeView = (TextView) view.findViewById(R.id.pl_chage_value);
        bmiView = (TextView) view.findViewById(R.id.pl_bmi_value);
        fatView = (TextView) view.findViewById(R.id.pl_fat_value);
        bmrView = (TextView) view.findViewById(R.id.pl_bmr_value);
        muscleView = (TextView) view.findViewById(R.id.pl_muscle_value);
        waterView = (TextView) view.findViewById(R.id.pl_water_value);
        noteView = (TextView) view.findViewById(R.id.tl_note);

        waistView = (TextView) view.findViewById(R.id.pl_waist_value);
        wristView = (TextView) view.findViewById(R.id.pl_wrist_value);
        hipView = (TextView) view.findViewById(R.id.pl_hip_value);
        forearmView = (TextView) view.findViewById(R.id.pl_forearm_value);
        whrView = (TextView) view.findViewById(R.id.pl_whr_value);
        bustView = (TextView) view.findViewById(R.id.pl_bust_value);
        chestView = (TextView) view.findViewById(R.id.pl_chest_value);
        bellyView = (TextView) view.findViewById(R.id.pl_belly_value);
        thighsView = (TextView) view.findViewById(R.id.pl_thighs_value);

        Typeface light = AppUtils.getTypeface(getActivity());
        morningView.setTypeface(light);
        noonView.setTypeface(light);
        nightView.setTypeface(light);
        changeView.setTypeface(light);
        bmiView.setTypeface(light);
        bmrView.setTypeface(light);
        fatView.setTypeface(light);
        waistView.setTypeface(light);
        wristView.setTypeface(light);
        hipView.setTypeface(light);
        forearmView.setTypeface(light);
        whrView.setTypeface(light);
        noteView.setTypeface(light);
        muscleView.setTypeface(light);
        waterView.setTypeface(light);

        bustView.setTypeface(light);
        chestView.setTypeface(light);
        bellyView.setTypeface(light);
        thighsView.setTypeface(light);

        ((TextView) view.findViewById(R.id.pl_wmorning_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_wnoon_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_wnight_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_chage_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_bmi_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_fat_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_bmr_label)).setTypeface(light);

        ((TextView) view.findViewById(R.id.pl_waist_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_wrist_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_hip_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_forearm_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_whr_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_muscle_label)).setTypeface(light);

        ((TextView) view.findViewById(R.id.pl_bust_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_chest_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_belly_label)).setTypeface(light);
        ((TextView) view.findViewById(R.id.pl_thighs_label)).setTypeface(light);

        ((TextView) view.findViewById(R.id.title_weight)).setTypeface(light);
        ((TextView) view.findViewById(R.id.title_measure)).setTypeface(light);
        ((TextView) view.findViewById(R.id.title_diary)).setTypeface(light);

        // The entry is reloaded by weightDate at click time, so nothing happens when no entry
        // matches.
        view.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Weight weight = WeightRepository.getByDate(weightDate);
                if (weight != null) {
                    // This is posted before the activity starts, so any subscriber to id 2 hears
                    // about the edit before WeightInputActivity opens.
                    EventBus.getDefault().post(new SessionEvent(2L));

                    Intent intent = new Intent(getActivity(),
                            WeightInputActivity.class);
                    intent.putExtra("PARAM_REQUEST", 8);
                    intent.putExtra("PARAM_ID", weight.getId());
                    // If WeightInputActivity is already in the task, the activities above it are
                    // closed and the existing one comes to the front instead of a second copy
                    // being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The date comes from the entry last shown by an id-1 event, while the id
                    // comes from the entry loaded above by weightDate; both lookups used the same
                    // timestamp.
                    intent.putExtra("PARAM_DATE", WeightDetailFragment.this.weight.getDateAdded());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Must run after onCreateView has set rootView and after weight has been loaded. Each row is
     * shown only when its value is positive, so zero, negative and unset values all hide their
     * row. Visible values pass through decimalFormat and get their unit appended.
     */
    private void showWeightData() {
        //weight data
        if (weight.getWeightMorning() > 0) {
            rootView.findViewById(R.id.l_weight_morning).setVisibility(View.VISIBLE);
            // Example: a morning weight of 72.456 is shown as "72.46" followed by the weight unit.
            morningView.setText(decimalFormat.format(weight.getWeightMorning()) + " " +
                    UnitUtils.getWeightUnit());
        }else{
            rootView.findViewById(R.id.l_weight_morning).setVisibility(View.GONE);
        }
        if (weight.getWeightNoon() > 0) {
            rootView.findViewById(R.id.l_weight_noon).setVisibility(View.VISIBLE);
            noonView.setText(decimalFormat.format(weight.getWeightNoon()) + " " +
                    UnitUtils.getWeightUnit());
        }else{
            rootView.findViewById(R.id.l_weight_noon).setVisibility(View.GONE);
        }
        if (weight.getWeightNight() > 0) {
            rootView.findViewById(R.id.l_weight_night).setVisibility(View.VISIBLE);
            nightView.setText(decimalFormat.format(weight.getWeightNight()) + " " +
                    UnitUtils.getWeightUnit());
        }else{
            rootView.findViewById(R.id.l_weight_night).setVisibility(View.GONE);
        }

        //measure
        boolean hasMeasure = false;
        // The whole measurement section is shown if any one of the eight measurements is positive.
        // The ratio row needs both waist and hip, and both are among those eight.
        hasMeasure = weight.getWaist() > 0;
        hasMeasure = hasMeasure || (weight.getWrist() > 0);
        hasMeasure = hasMeasure || (weight.getHip() > 0);
        hasMeasure = hasMeasure || (weight.getForearm() > 0);
        hasMeasure = hasMeasure || (weight.getBust() > 0);
        hasMeasure = hasMeasure || (weight.getChest() > 0);
        hasMeasure = hasMeasure || (weight.getBelly() > 0);
        hasMeasure = hasMeasure || (weight.getThighs() > 0);
        rootView.findViewById(R.id.layout_measure).setVisibility(hasMeasure? View.VISIBLE:View.GONE);

        if(weight.getWaist() > 0){
            rootView.findViewById(R.id.l_waist).setVisibility(View.VISIBLE);
            waistView.setText(decimalFormat.format(weight.getWaist()) + " " + UnitUtils
                    .getLengthUnit());
        }else{
            rootView.findViewById(R.id.l_waist).setVisibility(View.GONE);
        }
        if(weight.getWrist() > 0){
            rootView.findViewById(R.id.l_wrist).setVisibility(View.VISIBLE);
            wristView.setText(decimalFormat.format(weight.getWrist()) + " " + UnitUtils
                    .getLengthUnit());
        }else{
            rootView.findViewById(R.id.l_wrist).setVisibility(View.GONE);
        }
        if(weight.getHip() > 0){
            rootView.findViewById(R.id.l_hip).setVisibility(View.VISIBLE);
            hipView.setText(decimalFormat.format(weight.getHip()) + " " + UnitUtils
                    .getLengthUnit());
        }else{
            rootView.findViewById(R.id.l_hip).setVisibility(View.GONE);
        }
        if(weight.getForearm() > 0){
            rootView.findViewById(R.id.l_forearm).setVisibility(View.VISIBLE);
            forearmView.setText(decimalFormat.format(weight.getForearm()) + " " + UnitUtils
                    .getLengthUnit());
        }else{
            rootView.findViewById(R.id.l_forearm).setVisibility(View.GONE);
        }
        if(weight.getBust() > 0){
            rootView.findViewById(R.id.l_bust).setVisibility(View.VISIBLE);
            bustView.setText(decimalFormat.format(weight.getBust()) + " " + UnitUtils
                    .getLengthUnit());
        }else{
            rootView.findViewById(R.id.l_bust).setVisibility(View.GONE);
        }
        if(weight.getChest() > 0){
            rootView.findViewById(R.id.l_chest).setVisibility(View.VISIBLE);
            chestView.setText(decimalFormat.format(weight.getChest()) + " " + UnitUtils
                    .getLengthUnit());
        }else{
            rootView.findViewById(R.id.l_chest).setVisibility(View.GONE);
        }
        if(weight.getBelly() > 0){
            rootView.findViewById(R.id.l_belly).setVisibility(View.VISIBLE);
            bellyView.setText(decimalFormat.format(weight.getBelly()) + " " + UnitUtils
                    .getLengthUnit());
        }else{
            rootView.findViewById(R.id.l_belly).setVisibility(View.GONE);
        }
        if(weight.getThighs() > 0){
            rootView.findViewById(R.id.l_thighs).setVisibility(View.VISIBLE);
            thighsView.setText(decimalFormat.format(weight.getThighs()) + " " + UnitUtils
                    .getLengthUnit());
        }else{
            rootView.findViewById(R.id.l_thighs).setVisibility(View.GONE);
        }


        // whr stays 0, and the ratio row stays hidden, unless waist and hip are both positive, so
        // a zero hip never reaches the division. For example, a waist of 80 with a hip of 0 hides
        // the row.
        double whr = 0;

        if (weight.getWaist() > 0 && weight.getHip() > 0) {
            whr = AppUtils.divide(weight.getWaist(), weight
                    .getHip());
        }
        if(whr>0){
            rootView.findViewById(R.id.l_whr).setVisibility(View.VISIBLE);
            whrView.setText(decimalFormat.format(whr));
        }else {
            rootView.findViewById(R.id.l_whr).setVisibility(View.GONE);
        }

        //Diary
        String diary = weight.getDiary();
        // A diary of only spaces counts as empty and hides both the title and the note; a diary
        // with text is shown untrimmed.
        if (diary != null && diary.trim().length() > 0) {
            rootView.findViewById(R.id.title_diary).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tl_note_layout).setVisibility(View.VISIBLE);
            noteView.setText(weight.getDiary());
        } else {
            rootView.findViewById(R.id.title_diary).setVisibility(View.GONE);
            rootView.findViewById(R.id.tl_note_layout).setVisibility(View.GONE);
        }

        double bmi = AppUtils.calculateBmi(goal.getHeight(),
                weight.getWeight());
        // Unlike the other values, the BMI is shown through String.valueOf rather than
        // decimalFormat, so it is not cut to two decimals.
        bmiView.setText(String.valueOf(bmi));

        double bmr = weight.getBmr(bmrEnabled, goal);
        // When bmr is not positive, the text becomes "--" and the row is hidden as well.
        bmrView.setText(bmr > 0 ? decimalFormat.format(bmr) : "--");
        if(bmr>0){
            rootView.findViewById(R.id.l_bmr).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.l_bmr).setVisibility(View.GONE);
        }


        // The raw fat value is joined with "%" without decimalFormat. The row's visibility then
        // depends on whether the text equals the "--" placeholder, which happens exactly when fat
        // is not positive.
        String fat = weight.getFat() > 0 ? (weight.getFat() + "%") : "--";
        fatView.setText(fat);
        rootView.findViewById(R.id.l_fat).setVisibility(
                "--".equalsIgnoreCase(fat)?View.GONE:View.VISIBLE);

        // The size of the change is shown as a number and the arrow gives its direction. A
        // progress of -1.25 shows "1.25" plus the unit with the down arrow, and exactly 0 hides
        // the arrow.
        changeView.setText(decimalFormat.format(Math.abs(weight.getProgress())) + " " + UnitUtils
                .getWeightUnit());
        ImageView iconView = (ImageView) rootView.findViewById(R.id.cl_icon);
        if (weight.getProgress() != 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(weight.getProgress() > 0 ? R.drawable
                    .ic_arrow_up_black_f : R.drawable.ic_arrow_down_black_f);
        }else{
            iconView.setVisibility(View.GONE);
        }


        // Muscle here and water below are formatted with decimalFormat and shown as percentages;
        // each row is hidden when its value is not positive.
        if(weight.getMuscle()>0){
            rootView.findViewById(R.id.l_muscle).setVisibility(View.VISIBLE);
            muscleView.setText(decimalFormat.format(weight.getMuscle())+ "%");
        }else{
            rootView.findViewById(R.id.l_muscle).setVisibility(View.GONE);
        }

        double water = weight.getWater();
        if(water>0){
            rootView.findViewById(R.id.l_water).setVisibility(View.VISIBLE);
            waterView.setText(decimalFormat.format(water)+ "%");
        }else{
            rootView.findViewById(R.id.l_water).setVisibility(View.GONE);
        }
    }
}
