/*
 * Shows the two most recent body-fat entries side by side, their signed difference, and a colour
 * band telling whether that change moves toward the track plan's end value. onCreateView binds the
 * views and then fills them through updateSummary, inside one try block, so any error leaves the
 * layout partly filled but still returned. The done button posts OffsetEvent(30) on the default
 * EventBus.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.OffsetEvent;
import com.valberen.dietplan.weight.dao.TrackPlanDao;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.TrackPlan;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;

import java.text.DecimalFormat;
import java.util.List;

import de.greenrobot.event.EventBus;

public class DoneInputFragment extends Fragment {

    private TextView todayDate;
    private TextView todayValue;
    private TextView beforeDate;
    private TextView beforeValue;
    private TextView progressValue;

    private TextView continueButton;
    private View progressView;

    /**
     * Formats with at most one decimal place and a literal percent sign, e.g. 23.46 becomes
     * "23.5%".
     */
    private DecimalFormat percentFormat = new DecimalFormat("#.#'%'");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.done_input, container, false);

        try {
            bindViews(v);
            updateSummary();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    private void bindViews(View v) {

        todayDate = (TextView) v.findViewById(R.id.id_today_date);
        todayValue = (TextView) v.findViewById(R.id.id_today_value);
        TextView todayDetail = (TextView) v.findViewById(R.id.id_today_detail);
        beforeDate = (TextView) v.findViewById(R.id.id_before_date);
        beforeValue = (TextView) v.findViewById(R.id.id_before_value);
        TextView beforeDetail = (TextView) v.findViewById(R.id.id_before_detail);

        progressValue = (TextView) v.findViewById(R.id.id_progress_value);
        // continueButton and progressView are kept only so updateSummary can recolour them from
        // the theme and the on-track result.
        continueButton = v.findViewById(R.id.btn_continue);
        progressView = v.findViewById(R.id.id_progress_view);

        // hide detail view
        todayDetail.setVisibility(View.GONE);
        beforeDetail.setVisibility(View.GONE);

        // done button
        View btnDone = v.findViewById(R.id.btn_done);
        // The done button may be absent from the layout, so the listener is attached only when it
        // is found.
        if (null != btnDone) {
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new OffsetEvent(30));
                }
            });
        }

        // typeface
        applyTypeface(v);
    }

    /**
     * Reads up to two fat entries and treats index 0 as today. With one entry it compares that
     * entry with itself, giving 0 progress; with none it returns and leaves the labels unchanged.
     */
    private void updateSummary() {
        // calculate progress
        List<Weight> weights = WeightRepository.getRecentWeights(2, Weight.COL_FAT);
        if(weights.size() == 0) return;
        Weight weightToday = weights.get(0);
        todayDate.setText(AppUtils.formatDate(weightToday.getDateAdded()));
        todayValue.setText(percentFormat.format(weightToday.getFat()));
        // set before value to the same as this since there is no more weight
        Weight weightBefore = weights.size() == 2 ? weights.get(1) : weights.get(0);
        beforeDate.setText(AppUtils.formatDate(weightBefore.getDateAdded()));
        beforeValue.setText(percentFormat.format(weightBefore.getFat()));
        // calculate progress
        int theme = AppUtils.getInt(getContext(), "PARAM_THEME", 0);
        double progress = AppUtils.subtract(weightToday.getFat(), weightBefore.getFat());
        TrackPlan plan = TrackPlanDao.getPlan(1);
        // Only a positive change gets an explicit "+", e.g. 0.5 shows "+0.5%", while DecimalFormat
        // already puts the minus sign on negative values.
        progressValue.setText((progress>0?"+" :"")+percentFormat.format(progress));

        // On track when there is no plan, when the plan rises (end above start) and progress is
        // not negative, or when it falls and progress is not positive. Example: start 30, end 25,
        // progress -0.5 is on track; +0.5 is not. When end equals start, the result is on track
        // only if there is no plan.
        boolean onTrack = (plan==null) || ((plan.getEndValue()>plan.getStartValue()) && (progress>=0))
                || ((plan.getEndValue()<plan.getStartValue()) && (progress<=0));

        // update progress view
        int color = onTrack ? ThemeUtils.getPrimaryColor(theme) : Color.rgb(231, 76, 60);
        progressView.setBackgroundColor(color);
        continueButton.setTextColor(ThemeUtils.getStatusBarColor(theme));
    }

    /**
     * Applies the app typeface to the value and label views, including the detail views hidden in
     * bindViews.
     */
    private void applyTypeface(View v) {
        // typeface
        Typeface typeface = AppUtils.getTypeface(getActivity());
        ((TextView) v.findViewById(R.id.id_before)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.id_before_value)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.id_before_detail)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.id_today_value)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.id_today)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.id_today_detail)).setTypeface(typeface);
        ((TextView) v.findViewById(R.id.id_progress_value)).setTypeface(typeface);
    }

}
