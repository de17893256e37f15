/*
 * Supplies a paged list of weight-log entries to a list view and fills each row according to the
 * selected data column. The constructor reads theme, first-date, BMR and goal settings once, along
 * with the current goal. setColumn and loadColumn switch the column, recompute the unit label,
 * cancel any pending load and fetch page 1 right away; loadPage fetches later pages in an
 * AsyncTask and appends them to the shared weights list. getItemView inflates or reuses a row and
 * passes it to bindRow, which looks at neighbouring entries through getPreviousWeight and
 * getNextWeight. The diary column is queried as the weight column and differs only in how rows are
 * drawn.
 */
package com.valberen.dietplan.weight.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import java.util.Locale;

/**
 * Implements the paging hooks of BaseListAdapter (loadPage, then nextPage and the
 * more-pages/no-more-pages notifications) and its row-binding hook getItemView; the section
 * methods return fixed values, so the list has no sections.
 */
public class TimelineAdapter extends BaseListAdapter {

    /**
     * Entries in display order; a row position indexes straight into this list. loadColumn
     * replaces it with page 1 and the load task's callback appends later pages to it.
     */
    private List<Weight> weights;
    private SimpleDateFormat weekdayFormat;
    private LayoutInflater inflater;
    /**
     * Name of the selected column; COL_DIARY is fetched as COL_WEIGHT but drawn as notes only, and
     * any other non-weight column shows that column's single value.
     */
    private String column;
    /**
     * Set by updateUnit from the column and shown in the cate_unit view of every row.
     */
    private String unitLabel;
    /**
     * Theme index from the PARAM_THEME preference (default 0), passed to ThemeUtils for button and
     * accent colours.
     */
    private int theme;
    /**
     * Entries whose getDateAdded is below this value are drawn grey and are never colour coded;
     * with the default 0, no entry with a non-negative date falls below it.
     */
    private long firstDate;

    /**
     * Read once at construction and may be null; with no goal, BMI is 0 and every weight row
     * counts as on track.
     */
    private Goal goal;
    /**
     * At most one load runs at a time; a new load or column change cancels the old one. The Pair
     * carries a has-more-pages flag and the entries of one page.
     */
    private AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>> loadTask;
    private Typeface dateTypeface, valueTypeface;
    /**
     * Set when a goal is configured; it turns on the green/red background of weight rows.
     */
    private boolean colorCoded;
    /**
     * decreasing keeps its value across bindRow calls and starts as true until a row with a
     * previous entry and a goal recomputes it; bmrEnabled is passed to Weight.getBmr.
     */
    private boolean decreasing = true, bmrEnabled = true;
    /**
     * Used for string resources and the BMI label in bindRow.
     */
    private Context context;

    @Override
    public Object getItem(int position) {
        // Goes through getWeightAt, so a position past the end gives null rather than an
        // exception.
        return getWeightAt(position);
    }

    /**
     * Settings are read only here, so a preference changed later is not seen by this adapter.
     * column must be set before updateUnit runs, because updateUnit calls equals on it.
     */
    public TimelineAdapter(Context context, String column) {
        weekdayFormat = new SimpleDateFormat("EEE");
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        theme = AppUtils.getInt(context, "PARAM_THEME", 0);
        goal = GoalQuery.getGoal();
        firstDate = AppUtils.getPrefLong(context, "PARAM_FIRST_DATE", 0L);

        this.column = column;
        updateUnit();
        // Starts empty; rows appear only after loadColumn, setColumn or a loadPage callback.
        weights = new ArrayList<>();

        bmrEnabled = AppUtils.getBoolean(context, "BMR_CAL_ENABLE", false);
        colorCoded = AppUtils.isGoalSet(context);
        valueTypeface = AppUtils.getTypeface(context);
        dateTypeface = AppUtils.getTypeface(context);

        this.context = context;
    }

    /**
     * Loads page 1 and then refreshes the list and tells the base class that more pages may exist,
     * so scrolling can go on to request page 2 onwards.
     */
    public void setColumn(String column) {
        loadColumn(column);
        this.notifyDataSetChanged();
        notifyMayHaveMorePages();
    }

    /**
     * Sends no change notification itself; callers that need the list redrawn use setColumn.
     */
    public void loadColumn(String column) {
        this.column = column;
        updateUnit();
        // cancel(false) lets a running query finish, but onWeightsLoaded checks isCancelled, so
        // that old page is never appended to the list for the new column.
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        // The old list is emptied before the reference is swapped for the new page.
        weights.clear();
        // Runs on the calling thread. Only the entries (second) are kept; the has-more flag is
        // dropped here, and setColumn assumes more pages instead.
        weights = WeightRepository.getWeightsPage(column.equals(Weight.COL_DIARY) ?
                Weight.COL_WEIGHT : column, 1).second;
    }

    @Override
    public int getCount() {
        return weights.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id points to a different entry after a reload.
        return position;
    }

    /**
     * No sections are used, so every position maps to section 0.
     */
    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always section 0, to match getPositionForSection.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Returns null: there are no section labels.
        return null;
    }

    /**
     * Returns null for any position at or past the end; for example, with 3 entries, position 3
     * gives null.
     */
    public Weight getWeightAt(int position) {
        if (weights != null && weights.size() > position) {
            return weights.get(position);
        }
        return null;
    }

    @Override
    protected synchronized void loadPage(int page) {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        loadTask = new AsyncTask<Integer, Void, Pair<Boolean, List<Weight>>>() {
            @Override
            protected Pair<Boolean, List<Weight>> doInBackground(Integer... params) {
                // The column is read when the background work runs, so the Diary-to-Weight mapping
                // follows the current value of the field.
                int page = params[0];
                return WeightRepository.getWeightsPage(
                        column.equals(Weight.COL_DIARY) ? Weight.COL_WEIGHT : column,
                        page);
            }

            @Override
            protected void onPostExecute(Pair<Boolean, List<Weight>> result) {
                onWeightsLoaded(result);
            }

            protected void onWeightsLoaded(Pair<Boolean, List<Weight>> result) {
                // Drops the result of a load that was replaced by a newer load or by a column
                // change.
                if (isCancelled()) return;

                // Appends the page, advances the base class's page counter, redraws, then uses the
                // has-more flag to decide whether paging goes on.
                weights.addAll(result.second);
                nextPage();
                notifyDataSetChanged();

                // A true flag from the repository means another page can be requested.
                if (result.first) {
                    notifyMayHaveMorePages();
                } else {
                    notifyNoMorePages();
                }
            }

        };
        // The page number reaches doInBackground as params[0].
        loadTask.execute(page);
    }

    /**
     * No pinned headers are used, so there is nothing to update.
     */
    @Override
    public void updatePinnedSection(View row,
                           int position, int sectionPosition) {
    }

    /**
     * Tints the rating bars with the theme's button color and sets the row background:
     * grey for entries before the first date, otherwise the theme's accent color.
     *
     * @param row  row being laid out
     * @param cate theme chosen by user
     */
    private void applyRowColors(View row, int cate, Weight weight) {
        // Any failure, such as a progress drawable that is not a LayerDrawable with at least three
        // layers, is printed and the rest of the colouring is skipped.
        try {
            RatingBar rateActivity = (RatingBar) row.findViewById(R.id.rate_activity);
            RatingBar rateDiet = (RatingBar) row.findViewById(R.id.rate_diet);

            ((LayerDrawable) rateActivity.getProgressDrawable()).getDrawable(2)
                    .setColorFilter(ThemeUtils.getButtonColor(cate),
                            PorterDuff.Mode.SRC_ATOP);
            ((LayerDrawable) rateDiet.getProgressDrawable()).getDrawable(2)
                    .setColorFilter(ThemeUtils.getButtonColor(cate),
                            PorterDuff.Mode.SRC_ATOP);
            // For example, with firstDate 1000 an entry dated 900 gets grey, and one dated 1000
            // gets the accent colour.
            int color = weight.getDateAdded() < firstDate ?
                    Color.GRAY : ThemeUtils.getAccentColor(cate);
            // The same colour goes on four areas; bindRow may later repaint tl_weight_layout green
            // or red for weight rows.
            row.findViewById(R.id.tl_weight_layout).setBackgroundColor(color);
            row.findViewById(R.id.inner_weight_layout).setBackgroundColor(color);
            row.findViewById(R.id.layout_measure).setBackgroundColor(color);
            row.findViewById(R.id.tl_note).setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For the last position this returns the entry itself, so getValueChange gives 0 there; with 5
     * entries, position 4 gets entry 4 back.
     */
    private Weight getNextWeight(int position) {
        Weight nextWeight = null;
        try {
            nextWeight = position == getCount() - 1 ? getWeightAt(getCount() - 1) : getWeightAt(position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nextWeight;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.timeline_item, parent, false);
        }

        bindRow(row, position);

        return row;
    }

    /**
     * Converts a percentage of body weight into an amount: weight 80 with 25 gives 80 × 0.25 = 20,
     * followed by the weight unit.
     */
    private String formatWithPercent(double weight, double percentage) {
        double value = AppUtils.multiply(weight, AppUtils.divide(percentage, 100.0));
        String text = AppUtils.formatNumber(value);
        text += " " + UnitUtils.getWeightUnit();
        return text;
    }

    /**
     * Picks one of three layouts. It checks the weight column without regard to case, the diary
     * column by exact match, and sends anything else to the single-value layout.
     */
    private void bindRow(View row, int position) {
        // The position comes from the list view within getCount, so the entry is expected to be
        // non-null here.
        final Weight weight = getWeightAt(position);
        // Colours are set first so that the weight branch can later override the background of
        // tl_weight_layout.
        applyRowColors(row, theme, weight);
        // For position 0 the previous entry is the row itself, and for the last position the next
        // entry is the row itself.
        final Weight previous = getPreviousWeight(position);
        final Weight next = getNextWeight(position);

        final TextView weekdayView = (TextView) row.findViewById(R.id.tl_weekday);
        final TextView dateView = (TextView) row.findViewById(R.id.tl_date_full);
        final TextView valueView = (TextView) row.findViewById(R.id.tl_weight);
        final TextView changeView = (TextView) row.findViewById(R.id.tl_change);
        final TextView tlCate = (TextView) row.findViewById(R.id.cate_unit);

        final ImageView iconUpDownChart = (ImageView) row.findViewById(R.id.ic_trending);
        // The entry's date drives both the short weekday name and the full date text.
        Date date = weight.getDateAddedValue();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        //setup Textview
        weekdayView.setText(weekdayFormat.format(cal.getTime()));
        // The date is formatted by AppUtils rather than by weekdayFormat.
        dateView.setText(AppUtils.formatDate(cal.getTime()));
        // The unit label follows the current column, as set by updateUnit.
        tlCate.setText(unitLabel);

        weekdayView.setTypeface(dateTypeface);
        dateView.setTypeface(dateTypeface);
        changeView.setTypeface(valueTypeface);
        tlCate.setTypeface(valueTypeface);
        valueView.setTypeface(dateTypeface);

        final TextView changeDetailValue = (TextView) row.findViewById(R.id.tl_change_detail_value);
        // Weight branch: the main value, the three daily weighings, body composition,
        // measurements, ratings and the note.
        if (Weight.COL_WEIGHT.equalsIgnoreCase(this.column)) {
            if (previous != null && goal != null) {
                // The direction is kept in a field, so it carries over from row to row and is
                // recomputed only when a previous entry and a goal exist. For the first row,
                // previous is the row itself. Example: target 60 and previous weight 70 give
                // 60 − 70 = −10 < 0, so the direction is decreasing.
                this.decreasing = AppUtils.subtract(goal.getTargetWeight(), previous.getWeight()) < 0;

            }
            // A row counts as on track when no goal or no target (0) is set, when progress is zero
            // or negative while decreasing, or zero or positive while increasing. Example:
            // decreasing with progress −0.5 is on track.
            boolean onTrack = goal == null || goal.getTargetWeight() == 0 || (decreasing && weight.getProgress() <= 0) ||
                    (!decreasing && weight.getProgress() >= 0);
            // Entries before firstDate keep the grey from applyRowColors; later ones turn green
            // when on track and red when not.
            if (colorCoded && weight.getDateAdded() >= firstDate) {
                row.findViewById(R.id.tl_weight_layout)
                        .setBackgroundColor(onTrack ? Color.parseColor("#ff2ecc71") : Color.RED);
            }
            //setUp weight value
            row.findViewById(R.id.tl_weight_layout).setVisibility(View.VISIBLE);
            // Every weight group is shown again, because a recycled row may come from the diary
            // branch or the other-column branch, which hide these groups.
            row.findViewById(R.id.change_layout).setVisibility(View.VISIBLE);
            row.findViewById(R.id.pl_bmi_label).setVisibility(View.VISIBLE);
            row.findViewById(R.id.pl_bmi_value).setVisibility(View.VISIBLE);
            row.findViewById(R.id.pl_fat_label).setVisibility(View.VISIBLE);
            row.findViewById(R.id.pl_fat_value).setVisibility(View.VISIBLE);
            // Rating layouts are hidden here and shown again below only when their rating is
            // positive.
            row.findViewById(R.id.tl_rate_diet_layout).setVisibility(View.GONE);
            row.findViewById(R.id.tl_rate_activity_layout).setVisibility(View.GONE);
            row.findViewById(R.id.inner_weight_layout).setVisibility(View.VISIBLE);
            row.findViewById(R.id.layout_measure).setVisibility(View.VISIBLE);
            row.findViewById(R.id.tl_note).setVisibility(View.VISIBLE);
            //init all weight values
            final TextView morningVal = (TextView) row.findViewById(R.id.pl_wmorning_value),
                    noonVal = (TextView) row.findViewById(R.id.pl_wnoon_value),
                    nightVal = (TextView) row.findViewById(R.id.pl_wnight_value),
                    bmi = (TextView) row.findViewById(R.id.pl_bmi_value),
                    fat = (TextView) row.findViewById(R.id.pl_fat_value),
                    bmr = (TextView) row.findViewById(R.id.pl_bmr_value),
                    muscle = (TextView) row.findViewById(R.id.pl_muscle_value),
                    water = (TextView) row.findViewById(R.id.pl_water_value),
                    heart = (TextView) row.findViewById(R.id.pl_heart_value),
                    visceralFat = (TextView) row.findViewById(R.id.pl_visceral_fat_value),
                    bone = (TextView) row.findViewById(R.id.pl_bone_value);

            final ImageView morningIcon = (ImageView) row.findViewById(R.id.ic_monring),
                    noonIcon = (ImageView) row.findViewById(R.id.ic_noon),
                    nightIcon = (ImageView) row.findViewById(R.id.ic_night);

            final TextView wMorningTime = (TextView) row.findViewById(R.id.pl_wmorning_time),
                    wNoonTime = (TextView) row.findViewById(R.id.pl_wnoon_time),
                    wNightTime = (TextView) row.findViewById(R.id.pl_wnight_time);

            // The meal icons start hidden and each is shown only when its time slot has a positive
            // status.
            morningIcon.setVisibility(View.GONE);
            noonIcon.setVisibility(View.GONE);
            nightIcon.setVisibility(View.GONE);

            /*rating layout*/
            final TextView rateDiet = (TextView) row.findViewById(R.id.tl_rate_diet),
                    rateActivity = (TextView) row.findViewById(R.id.tl_rate_activity);
            // Rating captions use the theme's button colour, to match the tint applyRowColors puts
            // on the rating bars.
            rateDiet.setTextColor(ThemeUtils.getButtonColor(theme));
            rateActivity.setTextColor(ThemeUtils.getButtonColor(theme));

            final View dietRateLayout = row.findViewById(R.id.tl_rate_diet_layout);

            // A diet rating of 0 or less hides the layout; a positive one sets both the caption
            // number and the stars.
            if (weight.getRateDiet() > 0) {
                dietRateLayout.setVisibility(View.VISIBLE);
                rateDiet.setText(context.getString(R.string.label_diet) + " "
                        + weight.getRateDiet());
                ((RatingBar) row.findViewById(R.id.rate_diet))
                        .setRating((float) weight.getRateDiet());
            } else {
                dietRateLayout.setVisibility(View.GONE);
            }

            final View activityRateLayout = row.findViewById(R.id.tl_rate_activity_layout);
            if (weight.getRateActivity() > 0) {
                activityRateLayout.setVisibility(View.VISIBLE);
                rateActivity.setText(context.getString(R.string.label_activity) + " "
                        + weight.getRateActivity());
                ((RatingBar) row.findViewById(R.id.rate_activity))
                        .setRating((float) weight.getRateActivity());
            } else {
                activityRateLayout.setVisibility(View.GONE);
            }

            /*Note*/
            final TextView note = (TextView) row.findViewById(R.id.tl_note);
            //Measurements
            final TextView bicep = (TextView) row.findViewById(R.id.pl_bicep_value),
                    neck = (TextView) row.findViewById(R.id.pl_neck_value),
                    waist = (TextView) row.findViewById(R.id.pl_waist_value),
                    wrist = (TextView) row.findViewById(R.id.pl_wrist_value),
                    hip = (TextView) row.findViewById(R.id.pl_hip_value),
                    arm = (TextView) row.findViewById(R.id.pl_forearm_value),
                    whr = (TextView) row.findViewById(R.id.pl_whr_value),
                    bust = (TextView) row.findViewById(R.id.pl_bust_value),
                    chest = (TextView) row.findViewById(R.id.pl_chest_value),
                    belly = (TextView) row.findViewById(R.id.pl_belly_value),
                    thighs = (TextView) row.findViewById(R.id.pl_thighs_value),
                    calf = (TextView) row.findViewById(R.id.pl_calf_value);
            // The leading space separates the number from the unit.
            String weightUnit = " " + UnitUtils.getWeightUnit();
            // A status above 0 shows the icon: status 1 uses the "no" drawable and any other
            // positive status uses the "yes" drawable.
            if (weight.getWeightMorning() > 0) {
                row.findViewById(R.id.l_weight_morning).setVisibility(View.VISIBLE);
                morningVal.setText(AppUtils.formatNumber(weight.getWeightMorning())
                        + weightUnit);
                morningIcon.setVisibility(weight.getWeightMorningStatus() > 0 ?
                        View.VISIBLE : View.GONE);
                morningIcon.setImageResource(weight.getWeightMorningStatus() == 1 ?
                        R.drawable.ic_restaurant_menu_white_no :
                        R.drawable.ic_restaurant_menu_white_yes);

                // The time is read as seconds: 27000 gives 27000 / 3600 = 7 hours and (27000 %
                // 3600) / 60 = 30 minutes, so the text is "07:30". A value of 0 or less hides the
                // time.
                long morningTime = weight.getWeightMorningTime();
                wMorningTime.setVisibility(morningTime > 0 ? View.VISIBLE : View.GONE);
                if (morningTime > 0) {
                    wMorningTime.setText(String.format(Locale.getDefault(), "%02d:%02d", morningTime / 3600, (morningTime % 3600) / 60));
                }
            } else {
                row.findViewById(R.id.l_weight_morning).setVisibility(View.GONE);
            }

            // Follows the same rules as the morning slot: value, status icon and time in seconds.
            if (weight.getWeightNoon() > 0) {
                row.findViewById(R.id.l_weight_noon).setVisibility(View.VISIBLE);
                noonVal.setText(AppUtils.formatNumber(weight.getWeightNoon())
                        + weightUnit);
                noonIcon.setVisibility(weight.getWeightNoonStatus() > 0 ?
                        View.VISIBLE : View.GONE);
                noonIcon.setImageResource(weight.getWeightNoonStatus() == 1 ?
                        R.drawable.ic_restaurant_menu_white_no :
                        R.drawable.ic_restaurant_menu_white_yes);

                long noonTime = weight.getWeightNoonTime();
                wNoonTime.setVisibility(noonTime > 0 ? View.VISIBLE : View.GONE);
                if (noonTime > 0) {
                    wNoonTime.setText(String.format(Locale.getDefault(),
                            "%02d:%02d", noonTime / 3600, (noonTime % 3600) / 60));
                }
            } else {
                row.findViewById(R.id.l_weight_noon).setVisibility(View.GONE);
            }

            // Follows the same rules as the morning slot for the night weighing.
            if (weight.getWeightNight() > 0) {
                row.findViewById(R.id.l_weight_night).setVisibility(View.VISIBLE);
                nightVal.setText(AppUtils.formatNumber(weight.getWeightNight())
                        + weightUnit);
                nightIcon.setVisibility(weight.getWeightNightStatus() > 0 ?
                        View.VISIBLE : View.GONE);
                nightIcon.setImageResource(weight.getWeightNightStatus() == 1 ?
                        R.drawable.ic_restaurant_menu_white_no :
                        R.drawable.ic_restaurant_menu_white_yes);

                long nightTime = weight.getWeightNightTime();
                wNightTime.setVisibility(nightTime > 0 ? View.VISIBLE : View.GONE);
                if (weight.getWeightNightTime() > 0) {
                    wNightTime.setText(String.format(Locale.getDefault(),
                            "%02d:%02d", nightTime / 3600, (nightTime % 3600) / 60));
                }
            } else {
                row.findViewById(R.id.l_weight_night).setVisibility(View.GONE);
            }

            // The whole measurement block is hidden when all eleven measurements are 0 or less;
            // each row inside it also hides itself on its own.
            boolean hasMeasure = weight.getWaist() > 0 || weight.getNeck() > 0 ||
                    weight.getWrist() > 0 || weight.getHip() > 0 ||
                    weight.getForearm() > 0 || weight.getBust() > 0 || weight.getChest() > 0
                    || weight.getBelly() > 0 || weight.getThighs() > 0 || weight.getBicep() > 0
                    || weight.getCalf() > 0;
            row.findViewById(R.id.layout_measure).setVisibility(hasMeasure ? View.VISIBLE : View.GONE);

            // Measurements use the length unit, while weighings use the weight unit.
            String measureUnit = " " + UnitUtils.getLengthUnit();
            // Each measurement row is shown only when its value is positive.
            if (weight.getBicep() > 0) {
                row.findViewById(R.id.l_bicep).setVisibility(View.VISIBLE);
                bicep.setText(AppUtils.formatNumber(weight.getBicep()) + measureUnit);
            } else {
                row.findViewById(R.id.l_bicep).setVisibility(View.GONE);
            }

            if (weight.getNeck() > 0) {
                row.findViewById(R.id.l_neck).setVisibility(View.VISIBLE);
                neck.setText(AppUtils.formatNumber(weight.getNeck()) + measureUnit);
            } else {
                row.findViewById(R.id.l_neck).setVisibility(View.GONE);
            }

            if (weight.getWaist() > 0) {
                row.findViewById(R.id.l_waist).setVisibility(View.VISIBLE);
                waist.setText(AppUtils.formatNumber(weight.getWaist()) + measureUnit);
            } else {
                row.findViewById(R.id.l_waist).setVisibility(View.GONE);
            }

            if (weight.getWrist() > 0) {
                row.findViewById(R.id.l_wrist).setVisibility(View.VISIBLE);
                wrist.setText(AppUtils.formatNumber(weight.getWrist()) + measureUnit);
            } else {
                row.findViewById(R.id.l_wrist).setVisibility(View.GONE);
            }

            if (weight.getHip() > 0) {
                row.findViewById(R.id.l_hip).setVisibility(View.VISIBLE);
                hip.setText(AppUtils.formatNumber(weight.getHip()) + measureUnit);
            } else {
                row.findViewById(R.id.l_hip).setVisibility(View.GONE);
            }

            if (weight.getForearm() > 0) {
                row.findViewById(R.id.l_forearm).setVisibility(View.VISIBLE);
                arm.setText(AppUtils.formatNumber(weight.getForearm()) + measureUnit);
            } else {
                row.findViewById(R.id.l_forearm).setVisibility(View.GONE);
            }

            if (weight.getBust() > 0) {
                row.findViewById(R.id.l_bust).setVisibility(View.VISIBLE);
                bust.setText(AppUtils.formatNumber(weight.getBust()) + measureUnit);
            } else {
                row.findViewById(R.id.l_bust).setVisibility(View.GONE);
            }

            if (weight.getChest() > 0) {
                row.findViewById(R.id.l_chest).setVisibility(View.VISIBLE);
                chest.setText(AppUtils.formatNumber(weight.getChest()) + measureUnit);
            } else {
                row.findViewById(R.id.l_chest).setVisibility(View.GONE);
            }

            if (weight.getBelly() > 0) {
                row.findViewById(R.id.l_belly).setVisibility(View.VISIBLE);
                belly.setText(AppUtils.formatNumber(weight.getBelly()) + measureUnit);
            } else {
                row.findViewById(R.id.l_belly).setVisibility(View.GONE);
            }

            if (weight.getThighs() > 0) {
                row.findViewById(R.id.l_thighs).setVisibility(View.VISIBLE);
                thighs.setText(AppUtils.formatNumber(weight.getThighs()) + measureUnit);
            } else {
                row.findViewById(R.id.l_thighs).setVisibility(View.GONE);
            }

            if (weight.getCalf() > 0) {
                row.findViewById(R.id.l_calf).setVisibility(View.VISIBLE);
                calf.setText(AppUtils.formatNumber(weight.getCalf()) + measureUnit);
            } else {
                row.findViewById(R.id.l_calf).setVisibility(View.GONE);
            }

            //whr
            double whrVal = (weight.getWaist() > 0 && weight.getHip() > 0) ?
                    AppUtils.divide(weight.getWaist(), weight.getHip()) : 0;
            //show/hide whr
            if (whrVal > 0) {
                // The ratio needs both waist and hip to be positive: waist 80 and hip 100 give
                // 0.8, while a missing hip gives 0 and hides the row.
                row.findViewById(R.id.l_whr).setVisibility(View.VISIBLE);
                whr.setText(AppUtils.formatNumber(whrVal));
            } else {
                row.findViewById(R.id.l_whr).setVisibility(View.GONE);
            }

            // The main value is the entry's weight; the unit comes from cate_unit.
            valueView.setText(AppUtils.formatNumber(weight.getWeight()));
            // INVISIBLE rather than GONE keeps the icon's space when progress is 0; positive
            // progress shows the up icon and negative shows the down icon.
            iconUpDownChart.setVisibility(weight.getProgress() == 0 ? View.INVISIBLE : View.VISIBLE);
            iconUpDownChart.setImageResource(weight.getProgress() > 0 ? R.drawable.ic_trending_up_white : R.drawable.ic_trending_down_white);

            //Get bmi
            double bmiVal = goal != null ? AppUtils.calculateBmi(goal.getHeight(), weight.getWeight()) : 0;
            // With no goal, bmiVal is 0 and the value view is hidden, though the text is still
            // set.
            bmi.setText(bmiVal + "  " + AppUtils.getBmiLabel(context, bmiVal));
            bmi.setVisibility(bmiVal > 0 ? View.VISIBLE : View.GONE);
            // BMR comes from the entry given the enabled flag and the goal; a value of 0 or less
            // hides the row.
            double bmrVal = weight.getBmr(bmrEnabled, goal);
            if (bmrVal > 0) {
                row.findViewById(R.id.l_bmr).setVisibility(View.VISIBLE);
                bmr.setText(AppUtils.formatNumber(bmrVal));
            } else {
                row.findViewById(R.id.l_bmr).setVisibility(View.GONE);
            }

            // The "--" marker for a missing fat value is what the next visibility check tests, so
            // the marker and that check must change together.
            String fatStr = weight.getFat() > 0 ? weight.getFat() + "% / "
                    + formatWithPercent(weight.getWeight(), weight.getFat()) : "--";
            fat.setText(fatStr);
            row.findViewById(R.id.l_fat).setVisibility("--".equalsIgnoreCase(fatStr) ? View.GONE : View.VISIBLE);

            long unitType = UnitUtils.getWeightUnitType();
            int unitLevel = (unitType < UnitUtils.WEIGHT_ST ? -1 : (unitType == UnitUtils.WEIGHT_ST ? 0 : 1));
            // Only the size of the change is shown; its direction is carried by the trending icon.
            double progressSize = Math.abs(weight.getProgress());
            changeView.setText(AppUtils.formatNumber(progressSize));

            // Like fat, muscle shows both the percentage and the amount it stands for, via
            // formatWithPercent.
            if (weight.getMuscle() > 0) {
                row.findViewById(R.id.l_muscle).setVisibility(View.VISIBLE);
                muscle.setText(AppUtils.formatNumber(weight.getMuscle()) + "% / "
                        + formatWithPercent(weight.getWeight(), weight.getMuscle()));
            } else {
                row.findViewById(R.id.l_muscle).setVisibility(View.GONE);
            }

            double waterValue = weight.getWater();
            if (waterValue > 0) {
                row.findViewById(R.id.l_water).setVisibility(View.VISIBLE);
                water.setText(AppUtils.formatNumber(waterValue) + "% / "
                        + formatWithPercent(weight.getWeight(), weight.getWater()));
            } else {
                row.findViewById(R.id.l_water).setVisibility(View.GONE);
            }

            // Heart rate is shown as a plain number with BPM, not as a share of weight.
            double heartValue = weight.getHeartRate();
            if (heartValue > 0) {
                row.findViewById(R.id.l_heart).setVisibility(View.VISIBLE);
                heart.setText(AppUtils.formatNumber(heartValue) + " BPM");
            } else {
                row.findViewById(R.id.l_heart).setVisibility(View.GONE);
            }

            double visceralFatValue = weight.getVisceralFat();
            if (visceralFatValue > 0) {
                row.findViewById(R.id.l_visceral_fat).setVisibility(View.VISIBLE);
                visceralFat.setText(AppUtils.formatNumber(visceralFatValue) + "% / "
                        + formatWithPercent(weight.getWeight(), weight.getVisceralFat()));
            } else {
                row.findViewById(R.id.l_visceral_fat).setVisibility(View.GONE);
            }

            double boneValue = weight.getBones();
            if (boneValue > 0) {
                row.findViewById(R.id.l_bone).setVisibility(View.VISIBLE);
                bone.setText(AppUtils.formatNumber(boneValue) + "% / "
                        + formatWithPercent(weight.getWeight(), weight.getBones()));
            } else {
                row.findViewById(R.id.l_bone).setVisibility(View.GONE);
            }

            // A zero progress leaves the change detail text empty, though the view stays visible.
            double progress = weight.getProgress();
            long weightUnitType = UnitUtils.getWeightUnitType();
            int valueState = weightUnitType < UnitUtils.WEIGHT_ST ? -1 :
                    (weightUnitType == UnitUtils.WEIGHT_ST ? 0 : 1);

            //CHANGE Details
            String changeStr = AppUtils.formatNumber(Math.abs(progress));

            changeDetailValue.setText(progress == 0 ? "" : changeStr);
            changeDetailValue.setVisibility(View.VISIBLE);
            // A note made only of whitespace counts as empty here and hides the note view.
            String diary = weight.getDiary();
            if (diary != null && diary.trim().length() > 0) {
                row.findViewById(R.id.tl_note).setVisibility(View.VISIBLE);
                note.setText(weight.getDiary());
            } else {
                row.findViewById(R.id.tl_note).setVisibility(View.GONE);
            }

            //setFont
            morningVal.setTypeface(valueTypeface);
            noonVal.setTypeface(valueTypeface);
            nightVal.setTypeface(valueTypeface);
            bmi.setTypeface(valueTypeface);
            bmr.setTypeface(valueTypeface);
            fat.setTypeface(valueTypeface);
            bicep.setTypeface(valueTypeface);
            neck.setTypeface(valueTypeface);
            waist.setTypeface(valueTypeface);
            wrist.setTypeface(valueTypeface);
            hip.setTypeface(valueTypeface);
            arm.setTypeface(valueTypeface);
            whr.setTypeface(valueTypeface);
            note.setTypeface(valueTypeface);
            muscle.setTypeface(valueTypeface);
            bone.setTypeface(valueTypeface);
            rateDiet.setTypeface(valueTypeface);
            rateActivity.setTypeface(valueTypeface);
            changeDetailValue.setTypeface(valueTypeface);

            ((TextView) row.findViewById(R.id.pl_wmorning_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_wnoon_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_wnight_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_bmi_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_fat_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_bmr_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_bicep_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_waist_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_neck_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_wrist_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_hip_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_forearm_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_whr_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_muscle_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_bust_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_chest_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_belly_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_thighs_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_water_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_water_value)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_heart_label)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_heart_value)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_visceral_fat)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_visceral_fat_value)).setTypeface(valueTypeface);
            ((TextView) row.findViewById(R.id.pl_bone_label)).setTypeface(valueTypeface);
        } else if (column.equals(Weight.COL_DIARY)) {
            // Diary branch: only the note view stays, and it acts either as the entry's diary text
            // or as a hint.
            row.findViewById(R.id.tl_weight_layout).setVisibility(View.GONE);
            row.findViewById(R.id.inner_weight_layout).setVisibility(View.GONE);
            row.findViewById(R.id.layout_measure).setVisibility(View.GONE);
            row.findViewById(R.id.tl_rate_diet_layout).setVisibility(View.GONE);
            row.findViewById(R.id.tl_rate_activity_layout).setVisibility(View.GONE);
            row.findViewById(R.id.change_layout).setVisibility(View.GONE);

            TextView noteView = (TextView) row.findViewById(R.id.tl_note);
            noteView.setVisibility(View.VISIBLE);

            // TextUtils.isEmpty treats only null or an empty string as missing, so a
            // whitespace-only diary is shown here, unlike in the weight branch.
            if (!TextUtils.isEmpty(weight.getDiary())) {
                noteView.setBackgroundResource(R.drawable.bk_rectangle_yellow);
                noteView.setText(weight.getDiary());
                noteView.setTextColor(Color.WHITE);
            } else {
                // An entry with no diary gets a transparent background, the hint text and grey
                // text.
                noteView.setBackgroundResource(android.R.color.transparent);
                noteView.setText(R.string.msg_hint_write_diary);
                noteView.setTextColor(0xFFA1A1A1);
            }

        } else {
            // Other-column branch: shows the single value read from the entry for the current
            // column.
            valueView.setText(AppUtils.formatNumber(weight.getValue(this.column)));

            // The change is next minus current. Current 85 with next 83 gives −2, so the text is 2
            // with the up icon; on the last row, next is the row itself and the change is 0, which
            // hides both.
            double change = getValueChange(weight, next);
            changeDetailValue.setText(change != 0 ? AppUtils.formatNumber(Math.abs(change)) : "");
            changeDetailValue.setTypeface(valueTypeface);
            changeDetailValue.setVisibility(change != 0 ? View.VISIBLE : View.GONE);
            iconUpDownChart.setVisibility(change != 0 ? View.VISIBLE : View.GONE);
            iconUpDownChart.setImageResource(change < 0 ? R.drawable.ic_trending_up_white : R.drawable.ic_trending_down_white);

            //setup value for other columns
            row.findViewById(R.id.tl_weight_layout).setVisibility(View.VISIBLE);
            // Views used only by the weight and diary branches are hidden, since a recycled row
            // may have shown them.
            row.findViewById(R.id.change_layout).setVisibility(View.VISIBLE);
            row.findViewById(R.id.pl_bmi_label).setVisibility(View.GONE);
            row.findViewById(R.id.pl_bmi_value).setVisibility(View.GONE);
            row.findViewById(R.id.pl_fat_label).setVisibility(View.GONE);
            row.findViewById(R.id.l_water).setVisibility(View.GONE);
            row.findViewById(R.id.l_heart).setVisibility(View.GONE);
            row.findViewById(R.id.pl_fat_value).setVisibility(View.GONE);
            row.findViewById(R.id.tl_rate_diet_layout).setVisibility(View.GONE);
            row.findViewById(R.id.tl_rate_activity_layout).setVisibility(View.GONE);
            row.findViewById(R.id.inner_weight_layout).setVisibility(View.GONE);
            row.findViewById(R.id.layout_measure).setVisibility(View.GONE);
            row.findViewById(R.id.tl_note).setVisibility(View.GONE);

        }
    }

    /**
     * For position 0 this returns the entry itself, so the first weight row takes its direction
     * from its own weight.
     */
    private Weight getPreviousWeight(int position) {
        Weight previous = null;
        try {
            previous = position == 0 ? getWeightAt(0) : getWeightAt(position - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return previous;
    }

    @Override
    protected void bindSectionHeader(View row, int position, boolean displaySectionHeader) {

    }


    /**
     * A null current entry gives 0; next must be non-null because its value is read directly.
     */
    private double getValueChange(Weight current, Weight next) {
        if (current == null) return 0;

        return AppUtils.subtract(next.getValue(this.column), current.getValue(this.column));
    }

    /**
     * Maps the column to the unit shown on each row: weight columns get the weight unit, body
     * measurements the length unit, composition columns "%", heart rate "BPM", and any column not
     * listed an empty label.
     */
    private void updateUnit() {
        // The first tests call equals on column itself, so column must be non-null; the later
        // tests call equals on the constants instead.
        if (column.equals(Weight.COL_WEIGHT)
                || column.equals(Weight.COL_WEIGHT_MORNING)
                || column.equals(Weight.COL_WEIGHT_NOON)
                || column.equals(Weight.COL_WEIGHT_NIGHT)) {
            unitLabel = UnitUtils.getWeightUnit();

        } else if (Weight.COL_BUST.equals(column) || Weight.COL_CHEST.equals(column) ||
                Weight.COL_BELLY.equals(column) || Weight.COL_THIGHS.equals(column) ||
                Weight.COL_WAIST.equals(column) || Weight.COL_WRIST.equals(column) ||
                Weight.COL_HIP.equals(column) || Weight.COL_FOREAM.equals(column) ||
                Weight.COL_BICEP.equals(column) || Weight.COL_NECK.equals(column)) {
            unitLabel = UnitUtils.getLengthUnit();
        } else if (Weight.COL_WATER.equals(column) || Weight.COL_MUSCLE.equals(column)
                || Weight.COL_FAT.equals(column) || Weight.COL_VISCERAL_FAT.equals(column)
                || Weight.COL_BONES.equals(column)) {
            unitLabel = "%";
        } else if (Weight.COL_HEART_RATE.equals(column)) {
            unitLabel = "BPM";
        } else {
            unitLabel = "";
        }
    }
}
