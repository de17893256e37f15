/*
 * Shows weight entries as a timeline in a paged list. reload cancels any pending load and reads
 * page 1 synchronously from WeightRepository. loadPage fetches further pages on an AsyncTask and
 * appends them to the same weights list. Each row shows the date, the weight with its unit, a BMI
 * from the goal height when a goal exists, and the change from the entry in the next row. Rows are
 * tinted with the theme's light accent color. The goal and weight unit are read once in the
 * constructor.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeightTimelineAdapter extends BaseListAdapter {
    /**
     * Short weekday name in the default locale, used for the row's weekday label.
     */
    private SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE");
    private LayoutInflater inflater;
    /**
     * Read once in the constructor; when it is null the BMI stays 0 and is hidden.
     */
    private Goal goal;
    private List<Weight> weights;
    private Context context;
    private AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>> loadTask;
    private String weightUnit;

    public WeightTimelineAdapter(Context context, String unit) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        goal = GoalQuery.getGoal();
        weights = new ArrayList<>();
        weightUnit = UnitUtils.getWeightUnit();
        this.context = context;
    }

    /**
     * Only re-announces the current data and more pages; it fetches nothing.
     */
    public void refresh() {
        notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    public void reload() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        weights.clear();
        // Replaces the list with page 1 as returned, so the clear above acts only on the old list
        // object.
        weights = WeightRepository.getWeightsPage(Weight.COL_WEIGHT, 1).second;
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public Object getItem(int i) {
        return getWeightAt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public Weight getWeightAt(int i) {
        return weights != null && weights.size() > i ? weights.get(i) : null;
    }

    @Override
    protected synchronized void loadPage(int page) {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>>() {

            @Override
            protected Pair<Boolean, List<Weight>> doInBackground(Integer... params) {
                return loadInBackground(params);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<Weight>> weightPage) {
                onLoaded(weightPage);
            }

            protected Pair<Boolean, List<Weight>> loadInBackground(Integer... params) {
                int page = params[0];
                return WeightRepository.getWeightsPage(Weight.COL_WEIGHT, page);
            }

            protected void onLoaded(Pair<Boolean, List<Weight>> page) {
                if (isCancelled()) {
                    return;
                }
                // Main thread; the page's Boolean decides whether more pages are announced.
                weights.addAll(page.second);
                nextPage();
                notifyDataSetChanged();
                if (page.first) {
                    notifyMayHaveMorePages();
                } else {
                    notifyNoMorePages();
                }
            }
        };

        loadTask.execute(page);
    }

    @Override
    public View getItemView(int index, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.profile_timeline_item, viewGroup, false);
        }

        bindRow(view, index);
        return view;
    }

    private void bindRow(View v, int position) {
        Weight weight = getWeightAt(position);
        TextView weekday = (TextView) v.findViewById(R.id.tl_weekday);
        TextView date_full = (TextView) v.findViewById(R.id.tl_date_full);
        TextView tl_weight = (TextView) v.findViewById(R.id.tl_weight);
        TextView tl_unit = (TextView) v.findViewById(R.id.cate_unit);
        TextView bmi_value = (TextView) v.findViewById(R.id.pl_bmi_value);
        TextView bmi_label = (TextView) v.findViewById(R.id.pl_bmi_label);
        ImageView ic_trend = (ImageView) v.findViewById(R.id.ic_trend);

        View up_stripe = v.findViewById(R.id.sp_up);
        View down_stripe = v.findViewById(R.id.sp_down);

        // Hides the upper stripe only on the first row.
        up_stripe.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        // Theme index from the PARAM_THEME setting, 0 when unset, mapped to its light accent color
        // for the stripes, the date and the BMI text.
        int color = AppUtils.getInt(context, "PARAM_THEME", 0);
        color = ThemeUtils.getLightAccentColor(color);
        up_stripe.setBackgroundColor(color);
        down_stripe.setBackgroundColor(color);
        date_full.setTextColor(color);
        bmi_value.setTextColor(color);
        bmi_label.setTextColor(color);

        TextView changeDetail = (TextView) v.findViewById(R.id.tl_change_detail_value);
        final View circle_border = v.findViewById(R.id.circle_layout);
        circle_border.setBackgroundResource(ThemeUtils.getCircleBorderRes(AppUtils.getInt(context, "PARAM_THEME", 0)));

        Date d = weight.getDateAddedValue();
        Calendar c = Calendar.getInstance();
        c.setTime(d);

        weekday.setText(weekdayFormat.format(c.getTime()));
        date_full.setText(AppUtils.formatDate(c.getTime()));
        tl_unit.setText(weightUnit);

        tl_weight.setText(AppUtils.formatNumber(weight.getWeight()));
        // bmi stays 0 when there is no goal, which hides the BMI text below.
        double bmi = 0;

        if (goal != null)
            bmi = AppUtils.calculateBmi(goal.getHeight(), weight.getWeight());

        // The raw double is printed, followed by the label AppUtils.getBmiLabel gives for it.
        bmi_value.setText(bmi + "  " + AppUtils.getBmiLabel(context, bmi));
        bmi_value.setVisibility(bmi > 0 ? View.VISIBLE : View.GONE);

        // The neighbor is the row at position + 1; for the last row the helper returns that same
        // row.
        Weight nextWeight = getNextWeight(position);

        // A positive change picks the up icon and gets a leading plus; zero or negative shows the
        // down icon. For example, a change of 0.4 reads "+" followed by
        // AppUtils.formatNumber(0.4).
        double change = AppUtils.subtract(weight.getWeight(), nextWeight.getWeight());
        ic_trend.setImageResource(change > 0 ? R.drawable.ic_trending_up_white : R.drawable.ic_trending_down_white);
        final long unitType = UnitUtils.getWeightUnitType();
        int unitLevel = unitType < UnitUtils.WEIGHT_ST ? -1 : unitType == UnitUtils.WEIGHT_ST ? 0 : 1;
        String changeText = AppUtils.formatNumber(change);
        changeText = change > 0 ? "+" + changeText : changeText;
        changeDetail.setText(changeText);
        // A change of exactly zero, as on the last row, hides the change text.
        changeDetail.setVisibility(change == 0 ? View.GONE : View.VISIBLE);
    }

    // The last row compares against itself, so it shows no change.
    private Weight getNextWeight(int position) {
        Weight nextWeight = null;
        // Any exception is printed and null is returned.
        try {
            if (position == getCount() - 1)
                nextWeight = getWeightAt(getCount() - 1);
            else nextWeight = getWeightAt(position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nextWeight;
    }

    @Override
    protected void bindSectionHeader(View v, int position, boolean displaySectionHeader) {

    }

    @Override
    public void updatePinnedSection(View view, int position, int sectionPosition) {

    }

    @Override
    public int getPositionForSection(int i) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
