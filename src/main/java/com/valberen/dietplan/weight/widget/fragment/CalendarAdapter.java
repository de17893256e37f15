/*
 * Builds a RecyclerView of calendar days, one row per day for a single day, a week or a month,
 * each row listing that day's planner entries grouped by kind. loadItems computes the day keys and
 * queries images, optionally filtered by category, and weights for that span. It groups them by
 * date key into imagesByDate, turning each weight into an Image of category 6. RecyclerView then
 * creates holders through createHolder, which also stores the LayoutInflater that every item
 * builder uses, and binds a row by clearing its section containers and inflating one view per
 * entry through a category dispatch. Tapping an entry posts a SessionEvent carrying that Image on
 * the default EventBus.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.SessionEvent;
import com.valberen.dietplan.weight.dao.GoalQuery;
import com.valberen.dietplan.weight.dao.ImageQuery;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Goal;
import com.valberen.dietplan.weight.model.Image;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.DateFormatUtil;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * Holds the computed day keys and the per-day entries in fields, so loadItems must run before rows
 * are counted or bound, and the adapter must be notified after each reload.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> {

    /**
     * Day key to that day's entries in display order; weights are stored here as category-6
     * images, so this map alone drives every row.
     */
    private Map<Long, List<Image>> imagesByDate = new HashMap<>();
    private Map<Long, Weight> weightsByDate = new HashMap<>();
    private Context context;
    private int theme;
    private Goal goal;
    private LayoutInflater inflater;
    /**
     * Day key from preferences at or after which weight cards may get the off-goal highlight;
     * earlier days always use the theme colour.
     */
    private long firstDate;
    /**
     * Passed to Weight.getBmr on every weight card; the constructor overwrites the initial value
     * from the BMR_CAL_ENABLE preference.
     */
    private boolean bmrEnabled = true;
    private boolean isLosing = true;
    /**
     * Set once from AppUtils.isGoalSet; when false, no weight card is ever painted red.
     */
    private boolean highlightEnabled;
    /**
     * Theme primary colour, used as the normal background of the weight header and as the in-range
     * colour when highlighting.
     */
    private int backgroundColor;

    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        // Delegates to bindHolder so the binding logic can also be called directly with a holder.
        bindHolder(holder, position);
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder, which also captures the inflater that later binds depend on.
        return createHolder(parent, viewType);
    }

    /**
     * One day key per row, in ascending day order; null until the first loadItems call, which
     * getItemCount treats as zero rows.
     */
    private long[] dates;

    /**
     * Reads theme, goal, first date, BMR flag and goal state once; later preference changes only
     * take effect in a new adapter.
     */
    public CalendarAdapter(Context context) {
        this.context = context;
        theme = AppUtils.getInt(context, "PARAM_THEME", 0);
        this.goal = GoalQuery.getGoal();
        this.firstDate = AppUtils.getPrefLong(context, "PARAM_FIRST_DATE", 0L);
        this.bmrEnabled = AppUtils.getBoolean(context, "BMR_CAL_ENABLE", false);
        // Decides for the life of this adapter whether weight cards may be highlighted against the
        // goal.
        this.highlightEnabled = AppUtils.isGoalSet(context);
        backgroundColor = ThemeUtils.getPrimaryColor(theme);
    }

    /**
     * Rebuilds the day list and both maps for the span around date; mode 1 is one day, mode 2 one
     * week, anything else the whole month. The first and last day keys bound every query, so the
     * range always matches the rows.
     */
    public void loadItems(Date date, int mode, long categoryId) {

        // Must run before the queries, because the range ends are read from dates[0] and the last
        // element.
        dates = computeDates(date, mode);

        // Cleared on each reload so entries from the previous span never linger under reused keys.
        imagesByDate.clear();
        weightsByDate.clear();

        // Category 0 means no category filter and selects the unfiltered image query below.
        int category = 0;
        // Starts empty so the weight-only filter, which skips every image branch, still iterates
        // safely.
        List<Image> images = Collections.emptyList();

        // The ids are the planner's filter rows. menu_filter_all loads every image and, further
        // down, the weights too. menu_filter_weight skips images and loads only weights. Any other
        // id that matches no branch keeps category 0 and falls back to all images.
        if (categoryId == R.id.menu_filter_all) {
            images = ImageQuery.getImagesBetween(dates[0], dates[dates.length - 1]);
        } else if (categoryId != R.id.menu_filter_weight) {
            if (categoryId == R.id.menu_filter_photo) {
                category = 4;
            } else if (categoryId == R.id.menu_filter_diet) {
                category = 1;
            } else if (categoryId == R.id.menu_filter_exercise) {
                category = 3;
            } else if (categoryId == R.id.menu_filter_diary) {
                category = 5;
            }

            if (category == 0)
                images = ImageQuery.getImagesBetween(dates[0], dates[dates.length - 1]);
            else
                images = ImageQuery.getImagesBetweenByCate(dates[0], dates[dates.length - 1], category);
        }

        // Groups images by their date key. Lookup in bindHolder uses keys from AppUtils.toDateValue,
        // so an image whose dateAdded is not in that same key form never shows. Several images on
        // one day keep their query order.
        for (Image image : images) {
            List<Image> dayImages = imagesByDate.get(image.getDateAdded());
            if (dayImages == null) {
                dayImages = new ArrayList<>();
                imagesByDate.put(image.getDateAdded(), dayImages);
            }
            dayImages.add(image);
        }

        // Weights are fetched only for the all and weight filters; every category filter shows
        // images alone.
        if (categoryId == R.id.menu_filter_all || categoryId == R.id.menu_filter_weight) {
            List<Weight> weights = WeightRepository.getWeightsBetween(dates[0], dates[dates.length - 1]);
            for (Weight weight : weights) {

                // A day with a weight but no images gets its list created here, so it still
                // renders a weight card.
                List<Image> dayImages = imagesByDate.get(weight.getDateAdded());
                if (dayImages == null) {
                    dayImages = new ArrayList<>();
                    imagesByDate.put(weight.getDateAdded(), dayImages);
                }

                // Weight entries are shown as pseudo images of category 6
                Image image = new Image();
                image.setDateAdded(weight.getDateAdded());
                image.setWeightItem(weight);
                image.setCate(6L);

                // Appended after that day's images, so weight cards follow the other entries added
                // for the same day.
                dayImages.add(image);
            }
        }
    }

    /**
     * Returns the day keys for the requested span as AppUtils.toDateValue values, the same form
     * used for lookups in bindHolder.
     */
    private long[] computeDates(Date date, int mode) {

        long[] ret;

        // Uses the default time zone and locale, which also supply the fallback first day of the
        // week.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Single-day mode yields exactly one key for the given date.
        if (mode == 1) {
            ret = new long[1];
            ret[0] = AppUtils.toDateValue(calendar.getTime());
        } else if (mode == 2) {
            // The user's week-start setting wins; without it the Calendar's locale first day is
            // used.
            int firstDayOfWeek = AppUtils.getInt(context, "SETTING_FIRST_DAY_OF_WEEK", calendar.getFirstDayOfWeek());
            // Steps back to the week start. For a Wednesday (DAY_OF_WEEK 4) with Monday (2) as
            // first day, (4 - 2 + 7) % 7 = 2 days back; for a Sunday (1) it is (1 - 2 + 7) % 7 =
            // 6, and adding 7 keeps the modulo operand positive.
            calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
            // Seven consecutive days from the week start, each advanced with Joda plusDays before
            // converting to a key.
            ret = new long[7];
            DateTime dateTime = new DateTime(calendar.getTime());

            for (int i = 0; i < ret.length; ++i) {
                ret[i] = AppUtils.toDateValue(dateTime.toDate());
                dateTime = dateTime.plusDays(1);
            }
        } else {
            // Moving to day 1 first makes the loop start at the month's first day; the month
            // itself stays the same, so the length below is unchanged.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            DateTime dateTime = new DateTime(calendar.getTime());
            // One entry per day of that month, for example 28 for a non-leap February or 31 for
            // January.
            ret = new long[calendar.getActualMaximum(Calendar.DATE)];

            for (int i = 0; i < ret.length; ++i) {
                ret[i] = AppUtils.toDateValue(dateTime.toDate());
                dateTime = dateTime.plusDays(1);
            }

        }
        return ret;
    }

    /**
     * Inflates the day row and caches the inflater in a field; every add*Item method reads that
     * field, so binding relies on RecyclerView creating a holder before binding it.
     */
    public CalendarViewHolder createHolder(final ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.list_cal_item_layout, parent, false);

        // The RecyclerView parent is kept in the holder and later used as the layout parent when
        // inflating entry views.
        return new CalendarViewHolder(parent, view);
    }

    /**
     * Sets the title and date for the row's key, then rebuilds the entry sections from
     * imagesByDate for that key.
     */
    public void bindHolder(final CalendarViewHolder holder, int position) {
        holder.titleText.setText(DateFormatUtil.formatTitle(dates[position]));
        holder.dateText.setText(DateFormatUtil.formatDate(dates[position]));

        // The empty placeholder is hidden on every bind, including days that have no entries.
        holder.emptyLayout.setVisibility(View.GONE);

        // Null for days with no entries; addItems then only clears the row.
        List<Image> images = imagesByDate.get(dates[position]);

        addItems(holder.parentView, holder, images);
    }

    /**
     * Clears every container and hides every section before adding, because holders are recycled
     * and would otherwise still show another day's views. Each add*Item call re-shows only its own
     * section.
     */
    private void addItems(ViewGroup parent, CalendarViewHolder holder, List<Image> images) {

        holder.challengeContainer.removeAllViews();

        holder.breakfastContainer.removeAllViews();
        holder.breakfastSnackContainer.removeAllViews();

        holder.lunchContainer.removeAllViews();
        holder.lunchSnackContainer.removeAllViews();

        holder.dinnerContainer.removeAllViews();
        holder.dessertContainer.removeAllViews();

        holder.fitnessContainer.removeAllViews();
        holder.photoContainer.removeAllViews();
        holder.diaryContainer.removeAllViews();
        holder.weightContainer.removeAllViews();

        // Meal sub-containers have no visibility reset of their own; hiding mealLayout covers
        // them, while photo and weight containers are hidden directly.
        holder.challengeLayout.setVisibility(View.GONE);
        holder.mealLayout.setVisibility(View.GONE);
        holder.fitnessLayout.setVisibility(View.GONE);
        holder.photoContainer.setVisibility(View.GONE);
        holder.diaryLayout.setVisibility(View.GONE);
        holder.weightContainer.setVisibility(View.GONE);

        // Stops after the reset, so a day without entries shows only its title and date.
        if (null == images || images.isEmpty())
            return;

        for (Image image : images) {
            addItem(parent, holder, image);
        }
    }

    /**
     * Dispatches by category: 2 challenge, 1 meal, 3 fitness, 4 photo, 5 diary, 6 weight; any
     * other value adds nothing.
     */
    private void addItem(ViewGroup parent, CalendarViewHolder holder, Image image) {
        if (image.getCate() == 2L)
            addChallengeItem(parent, holder, image);
        else if (image.getCate() == 1L)
            addMealItem(parent, holder, image);
        else if (image.getCate() == 3L)
            addFitnessItem(parent, holder, image);
        else if (image.getCate() == 4L)
            addPhotoItem(parent, holder, image);
        else if (image.getCate() == 5L)
            addDiaryItem(parent, holder, image);
        else if (image.getCate() == 6L) {
            addWeightItem(parent, holder, image);
        }
    }

    /**
     * Builds a weight card and attaches it only when bindWeight reports success, so a null weight
     * or a failed bind leaves no half-filled card.
     */
    private void addWeightItem(ViewGroup parent, CalendarViewHolder holder, Image image) {
        View itemView = inflater.inflate(R.layout.timeline_item_right, parent, false);

        if (bindWeight(itemView, image.getWeightItem())) {
            holder.weightContainer.addView(itemView);
            holder.weightContainer.setVisibility(View.VISIBLE);
            bindItemClick(itemView, image);
        }

    }

    /**
     * Fills a weight card from a Weight and the goal; returns false for null input or when any
     * step throws, and true only after every field is set.
     */
    private boolean bindWeight(View view, Weight weight) {

        if (weight == null) {
            return false;
        }
        boolean ret = false;
        try {
            TextView weightText = (TextView) view.findViewById(R.id.tl_weight);
            TextView changeText = (TextView) view.findViewById(R.id.tl_change);
            ImageView progressIcon = (ImageView) view.findViewById(R.id.ic_trending);
            TextView progressText = (TextView) view.findViewById(R.id.tl_change_detail_value);

            // Direction toward the goal: isLosing is true when subtracting the current weight from
            // the target gives a negative result.
            isLosing = AppUtils.subtract(goal.getTargetWeight(), weight.getWeight()) < 0;
            // Progress counts as on track when no target is set (0), when losing and progress is
            // zero or negative, or when gaining and progress is zero or positive. For example,
            // losing with progress +0.4 is off track.
            boolean isCorrectRange = goal.getTargetWeight() == 0
                    || (isLosing && weight.getProgress() <= 0)
                    || (!isLosing && weight.getProgress() >= 0);

            // Red background when the progress moves away from the goal
            View weightLayout = view.findViewById(R.id.tl_weight_layout);
            // Highlighting applies only with a goal set and on days at or after firstDate;
            // otherwise the theme colour is always used.
            if (highlightEnabled && weight.getDateAdded() >= firstDate) {
                weightLayout.setBackgroundColor(isCorrectRange ? this.backgroundColor : 0xffff0000);
            } else {
                weightLayout.setBackgroundColor(this.backgroundColor);
            }

            weightLayout.setVisibility(View.VISIBLE);

            view.findViewById(R.id.pl_bmi_label).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pl_bmi_value).setVisibility(View.VISIBLE);

            view.findViewById(R.id.pl_fat_label).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pl_fat_value).setVisibility(View.VISIBLE);

            view.findViewById(R.id.tl_rate_diet_layout).setVisibility(View.GONE);

            view.findViewById(R.id.tl_rate_activity_layout).setVisibility(View.GONE);
            view.findViewById(R.id.inner_weight_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_measure).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tl_note).setVisibility(View.VISIBLE);

            TextView wmorning = (TextView) view.findViewById(R.id.pl_wmorning_value);
            TextView wnoon = (TextView) view.findViewById(R.id.pl_wnoon_value);
            TextView wnight = (TextView) view.findViewById(R.id.pl_wnight_value);

            TextView bmi = (TextView) view.findViewById(R.id.pl_bmi_value);
            TextView fat = (TextView) view.findViewById(R.id.pl_fat_value);

            TextView bmr = (TextView) view.findViewById(R.id.pl_bmr_value);
            TextView muscle = (TextView) view.findViewById(R.id.pl_muscle_value);
            TextView water = (TextView) view.findViewById(R.id.pl_water_value);
            TextView heart = (TextView) view.findViewById(R.id.pl_heart_value);
            TextView visceralFat = (TextView) view.findViewById(R.id.pl_visceral_fat_value);
            TextView bone = (TextView) view.findViewById(R.id.pl_bone_value);
            ImageView morningIcon = (ImageView) view.findViewById(R.id.ic_monring);
            ImageView noonIcon = (ImageView) view.findViewById(R.id.ic_noon);
            ImageView nightIcon = (ImageView) view.findViewById(R.id.ic_night);
            TextView morningTimeText = (TextView) view.findViewById(R.id.pl_wmorning_time);
            TextView noonTimeText = (TextView) view.findViewById(R.id.pl_wnoon_time);
            TextView nightTimeText = (TextView) view.findViewById(R.id.pl_wnight_time);

            // Meal-state icons start hidden and are shown below only for slots that have a weight
            // and a positive status.
            morningIcon.setVisibility(View.GONE);
            noonIcon.setVisibility(View.GONE);
            nightIcon.setVisibility(View.GONE);

            TextView rateDiet = (TextView) view.findViewById(R.id.tl_rate_diet);
            TextView rateActivity = (TextView) view.findViewById(R.id.tl_rate_activity);

            rateDiet.setTextColor(ThemeUtils.getButtonColor(theme));
            rateActivity.setTextColor(ThemeUtils.getButtonColor(theme));

            View rateDietView = view.findViewById(R.id.tl_rate_diet_layout);

            // A rating of 0 or less hides the diet row; a positive rating fills both the label and
            // the bar.
            if (weight.getRateDiet() > 0) {
                rateDietView.setVisibility(View.VISIBLE);
                rateDiet.setText(context.getString(R.string.label_diet) + " " + weight.getRateDiet());
                RatingBar dietBar = (RatingBar) view.findViewById(R.id.rate_diet);
                dietBar.setRating((float) weight.getRateDiet());
            } else {
                rateDietView.setVisibility(View.GONE);
            }

            View rateActivityView = view.findViewById(R.id.tl_rate_activity_layout);

            if (weight.getRateActivity() > 0) {
                rateActivityView.setVisibility(View.VISIBLE);
                rateActivity.setText(context.getString(R.string.label_activity) + " " + weight.getRateActivity());
                RatingBar activityBar = (RatingBar) view.findViewById(R.id.rate_activity);
                activityBar.setRating((float) weight.getRateActivity());
            } else {
                rateActivityView.setVisibility(View.GONE);
            }

            TextView noteText = (TextView) view.findViewById(R.id.tl_note);

            TextView bicep = (TextView) view.findViewById(R.id.pl_bicep_value);
            TextView neck = (TextView) view.findViewById(R.id.pl_neck_value);
            TextView waist = (TextView) view.findViewById(R.id.pl_waist_value);
            TextView wrist = (TextView) view.findViewById(R.id.pl_wrist_value);
            TextView hip = (TextView) view.findViewById(R.id.pl_hip_value);
            TextView forearm = (TextView) view.findViewById(R.id.pl_forearm_value);
            TextView whr = (TextView) view.findViewById(R.id.pl_whr_value);
            TextView bust = (TextView) view.findViewById(R.id.pl_bust_value);
            TextView chest = (TextView) view.findViewById(R.id.pl_chest_value);
            TextView belly = (TextView) view.findViewById(R.id.pl_belly_value);
            TextView thighs = (TextView) view.findViewById(R.id.pl_thighs_value);
            TextView calf = (TextView) view.findViewById(R.id.pl_calf_value);

            // The unit suffix is read once per card and appended to each of the three time-of-day
            // weights.
            String massUnit = " " + UnitUtils.getWeightUnit();

            // Each time-of-day slot is shown only with a positive weight; the noon and night
            // blocks below follow the same rule.
            if (weight.getWeightMorning() > 0) {
                view.findViewById(R.id.l_weight_morning).setVisibility(View.VISIBLE);
                wmorning.setText(AppUtils.formatNumber(weight.getWeightMorning()) + massUnit);
                // A status of 0 or less hides the icon; a positive status shows it.
                morningIcon.setVisibility(weight.getWeightMorningStatus() > 0 ? View.VISIBLE : View.GONE);
                // Status 1 picks the "no" drawable and any other value the "yes" drawable; with
                // status 0 the choice is set on an icon that stays hidden.
                morningIcon.setImageResource(weight.getWeightMorningStatus() == 1 ? R.drawable.ic_restaurant_menu_white_no : R.drawable.ic_restaurant_menu_white_yes);
                long timeMorning = weight.getWeightMorningTime();
                // The time is treated as seconds of the day. For example, 27000 gives 27000 / 3600
                // = 7 hours and (27000 % 3600) / 60 = 30 minutes, so "07:30" is shown.
                morningTimeText.setVisibility(timeMorning > 0 ? View.VISIBLE : View.GONE);
                if (timeMorning > 0) {
                    morningTimeText.setText(String.format(Locale.getDefault(),
                            "%02d:%02d"
                            , timeMorning / 3600
                            , (timeMorning % 3600) / 60));
                }
            } else {
                view.findViewById(R.id.l_weight_morning).setVisibility(View.GONE);
            }

            if (weight.getWeightNoon() > 0) {
                view.findViewById(R.id.l_weight_noon).setVisibility(View.VISIBLE);
                wnoon.setText(AppUtils.formatNumber(weight.getWeightNoon()) + massUnit);
                noonIcon.setVisibility(weight.getWeightNoonStatus() > 0 ? View.VISIBLE : View.GONE);
                noonIcon.setImageResource(weight.getWeightNoonStatus() == 1 ? R.drawable.ic_restaurant_menu_white_no : R.drawable.ic_restaurant_menu_white_yes);
                long timeNoon = weight.getWeightNoonTime();
                noonTimeText.setVisibility(timeNoon > 0 ? View.VISIBLE : View.GONE);
                if (timeNoon > 0) {
                    noonTimeText.setText(String.format(Locale.getDefault(),
                            "%02d:%02d"
                            , timeNoon / 3600
                            , (timeNoon % 3600) / 60));
                }
            } else {
                view.findViewById(R.id.l_weight_noon).setVisibility(View.GONE);
            }

            if (weight.getWeightNight() > 0) {
                view.findViewById(R.id.l_weight_night).setVisibility(View.VISIBLE);
                wnight.setText(AppUtils.formatNumber(weight.getWeightNight()) + massUnit);
                nightIcon.setVisibility(weight.getWeightNightStatus() > 0 ? View.VISIBLE : View.GONE);
                nightIcon.setImageResource(weight.getWeightNightStatus() == 1 ? R.drawable.ic_restaurant_menu_white_no : R.drawable.ic_restaurant_menu_white_yes);
                long timeNight = weight.getWeightNightTime();
                nightTimeText.setVisibility(timeNight > 0 ? View.VISIBLE : View.GONE);
                if (weight.getWeightNightTime() > 0) {
                    nightTimeText.setText(String.format(Locale.getDefault(),
                            "%02d:%02d"
                            , timeNight / 3600
                            , (timeNight % 3600) / 60));
                }
            } else {
                view.findViewById(R.id.l_weight_night).setVisibility(View.GONE);
            }

            // The measurement block is shown when at least one body measure is positive;
            // waist-to-hip ratio needs waist and hip, so it is covered too.
            boolean hasMeasure = weight.getWaist() > 0
                    || weight.getNeck() > 0
                    || weight.getWrist() > 0
                    || weight.getHip() > 0
                    || weight.getForearm() > 0
                    || weight.getBust() > 0
                    || weight.getChest() > 0
                    || weight.getBelly() > 0
                    || weight.getThighs() > 0
                    || weight.getBicep() > 0
                    || weight.getCalf() > 0;

            // Each measure row below is then shown or hidden on its own by the same positive-value
            // rule.
            view.findViewById(R.id.layout_measure).setVisibility(hasMeasure ? View.VISIBLE : View.GONE);

            String unitLabel = " " + UnitUtils.getLengthUnit();

            if (weight.getBicep() > 0) {
                view.findViewById(R.id.l_bicep).setVisibility(View.VISIBLE);
                bicep.setText(AppUtils.formatNumber(weight.getBicep()) + unitLabel);
            } else {
                view.findViewById(R.id.l_bicep).setVisibility(View.GONE);
            }

            if (weight.getNeck() > 0) {
                view.findViewById(R.id.l_neck).setVisibility(View.VISIBLE);
                neck.setText(AppUtils.formatNumber(weight.getNeck()) + unitLabel);
            } else {
                view.findViewById(R.id.l_neck).setVisibility(View.GONE);
            }

            if (weight.getWaist() > 0) {
                view.findViewById(R.id.l_waist).setVisibility(View.VISIBLE);
                waist.setText(AppUtils.formatNumber(weight.getWaist()) + unitLabel);
            } else {
                view.findViewById(R.id.l_waist).setVisibility(View.GONE);
            }

            if (weight.getWrist() > 0) {
                view.findViewById(R.id.l_wrist).setVisibility(View.VISIBLE);
                wrist.setText(AppUtils.formatNumber(weight.getWrist()) + unitLabel);
            } else {
                view.findViewById(R.id.l_wrist).setVisibility(View.GONE);
            }

            if (weight.getHip() > 0) {
                view.findViewById(R.id.l_hip).setVisibility(View.VISIBLE);
                hip.setText(AppUtils.formatNumber(weight.getHip()) + unitLabel);
            } else {
                view.findViewById(R.id.l_hip).setVisibility(View.GONE);
            }

            if (weight.getForearm() > 0) {
                view.findViewById(R.id.l_forearm).setVisibility(View.VISIBLE);
                forearm.setText(AppUtils.formatNumber(weight.getForearm()) + unitLabel);
            } else {
                view.findViewById(R.id.l_forearm).setVisibility(View.GONE);
            }

            if (weight.getBust() > 0) {
                view.findViewById(R.id.l_bust).setVisibility(View.VISIBLE);
                bust.setText(AppUtils.formatNumber(weight.getBust()) + unitLabel);
            } else {
                view.findViewById(R.id.l_bust).setVisibility(View.GONE);
            }

            if (weight.getChest() > 0) {
                view.findViewById(R.id.l_chest).setVisibility(View.VISIBLE);
                chest.setText(AppUtils.formatNumber(weight.getChest()) + unitLabel);
            } else {
                view.findViewById(R.id.l_chest).setVisibility(View.GONE);
            }

            if (weight.getBelly() > 0) {
                view.findViewById(R.id.l_belly).setVisibility(View.VISIBLE);
                belly.setText(AppUtils.formatNumber(weight.getBelly()) + unitLabel);
            } else {
                view.findViewById(R.id.l_belly).setVisibility(View.GONE);
            }

            if (weight.getThighs() > 0) {
                view.findViewById(R.id.l_thighs).setVisibility(View.VISIBLE);
                thighs.setText(AppUtils.formatNumber(weight.getThighs()) + unitLabel);
            } else {
                view.findViewById(R.id.l_thighs).setVisibility(View.GONE);
            }

            if (weight.getCalf() > 0) {
                view.findViewById(R.id.l_calf).setVisibility(View.VISIBLE);
                calf.setText(AppUtils.formatNumber(weight.getCalf()) + unitLabel);
            } else {
                view.findViewById(R.id.l_calf).setVisibility(View.GONE);
            }

            // Ratio only when both waist and hip are positive, which avoids dividing by zero; for
            // example waist 80 and hip 100 give 0.8.
            double whrValue = (weight.getWaist() > 0 && weight.getHip() > 0) ?
                    AppUtils.divide(weight.getWaist(), weight.getHip()) : 0;

            if (whrValue > 0) {
                view.findViewById(R.id.l_whr).setVisibility(View.VISIBLE);
                whr.setText(AppUtils.formatNumber(whrValue));
            } else {
                view.findViewById(R.id.l_whr).setVisibility(View.GONE);
            }

            weightText.setText(AppUtils.formatNumber(weight.getWeight()));
            // INVISIBLE rather than GONE keeps the icon's space when there is no change, so the
            // layout does not shift.
            progressIcon.setVisibility(weight.getProgress() == 0 ? View.INVISIBLE : View.VISIBLE);
            progressIcon.setImageResource(weight.getProgress() > 0 ? R.drawable.ic_trending_up_white : R.drawable.ic_trending_down_white);

            double bmiVal = 0;
            // BMI stays 0 without a goal, because height comes from the goal, and a zero value
            // hides the row.
            if (goal != null) {
                bmiVal = AppUtils.calculateBmi(goal.getHeight(), weight.getWeight());
            }

            // Shows the raw value followed by two spaces and its category label from
            // AppUtils.getBmiLabel.
            bmi.setText(String.valueOf(bmiVal) + "  " + AppUtils.getBmiLabel(context, bmiVal));
            bmi.setVisibility(bmiVal > 0 ? View.VISIBLE : View.GONE);

            // BMR comes from the Weight itself with the BMR preference and goal; a non-positive
            // value hides its row.
            double bmrVal = weight.getBmr(bmrEnabled, goal);
            if (bmrVal > 0) {
                view.findViewById(R.id.l_bmr).setVisibility(View.VISIBLE);
                bmr.setText(AppUtils.formatNumber(bmrVal));
            } else {
                view.findViewById(R.id.l_bmr).setVisibility(View.GONE);
            }

            // "--" marks a missing fat value and is the check used below to hide the fat row.
            String fatVal = "--";
            if (weight.getFat() > 0) {
                fatVal = String.valueOf(weight.getFat()) + "% / " + formatMassFromPercent(weight.getWeight(), weight.getFat());
            }

            fat.setText(fatVal);

            // Compares against the "--" marker, so any positive fat value shows the row.
            view.findViewById(R.id.l_fat).setVisibility("--".equalsIgnoreCase(fatVal) ? View.GONE : View.VISIBLE);

            changeText.setText(UnitUtils.getWeightUnitType() != 3 ? AppUtils.formatNumber(Math.abs(weight.getProgress())) : AppUtils.formatNumber(Math.abs(weight.getProgress())));

            if (weight.getMuscle() > 0) {
                view.findViewById(R.id.l_muscle).setVisibility(View.VISIBLE);
                muscle.setText(AppUtils.formatNumber(weight.getMuscle()) + "% / " + formatMassFromPercent(weight.getWeight(), weight.getMuscle()));
            } else {
                view.findViewById(R.id.l_muscle).setVisibility(View.GONE);
            }

            if (weight.getWater() > 0) {
                view.findViewById(R.id.l_water).setVisibility(View.VISIBLE);
                water.setText(AppUtils.formatNumber(weight.getWater()) + "% / " + formatMassFromPercent(weight.getWeight(), weight.getWater()));
            } else {
                view.findViewById(R.id.l_water).setVisibility(View.GONE);
            }

            if (weight.getHeartRate() > 0) {
                view.findViewById(R.id.l_heart).setVisibility(View.VISIBLE);
                heart.setText(AppUtils.formatNumber(weight.getHeartRate()) + " BPM");
            } else {
                view.findViewById(R.id.l_heart).setVisibility(View.GONE);
            }

            if (weight.getVisceralFat() > 0) {
                view.findViewById(R.id.l_visceral_fat).setVisibility(View.VISIBLE);
                visceralFat.setText(AppUtils.formatNumber(weight.getVisceralFat()) + "% / " + formatMassFromPercent(weight.getWeight(), weight.getVisceralFat()));
            } else {
                view.findViewById(R.id.l_visceral_fat).setVisibility(View.GONE);
            }

            if (weight.getBones() > 0) {
                view.findViewById(R.id.l_bone).setVisibility(View.VISIBLE);
                bone.setText(AppUtils.formatNumber(weight.getBones()) + "% / " + formatMassFromPercent(weight.getWeight(), weight.getBones()));
            } else {
                view.findViewById(R.id.l_bone).setVisibility(View.GONE);
            }

            String progress = UnitUtils.getWeightUnitType() != 3 ? AppUtils.formatNumber(Math.abs(weight.getProgress())) : AppUtils.formatNumber(Math.abs(weight.getProgress()));
            // Zero progress shows an empty detail text, matching the invisible trend icon above.
            progress = weight.getProgress() == 0 ? "" : progress;

            progressText.setText(progress);

            // A null or whitespace-only diary hides the note, even though it was made visible
            // earlier in this method.
            if (weight.getDiary() != null && weight.getDiary().trim().length() > 0) {
                view.findViewById(R.id.tl_note).setVisibility(View.VISIBLE);
                noteText.setText(weight.getDiary());
            } else {
                view.findViewById(R.id.tl_note).setVisibility(View.GONE);
            }

            // Reached only when every step above succeeded; any exception skips it and the card is
            // discarded by the caller.
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;

    }

    /**
     * Turns a percentage of body weight into a mass by scaling the weight by percent / 100, so 80
     * with 25 gives 20, followed by a space and the weight unit.
     */
    private String formatMassFromPercent(double weight, double percent) {
        return AppUtils.formatNumber(AppUtils.multiply(weight, AppUtils.divide(percent, 100))) + " " + UnitUtils.getWeightUnit();
    }

    /**
     * Adds one challenge row with its title and a completion icon, then shows the challenge
     * section.
     */
    private void addChallengeItem(ViewGroup parent, CalendarViewHolder holder, final Image image) {
        View itemView = inflater.inflate(R.layout.list_plan_cal_item_challenge, parent, false);

        TextView nameText = (TextView) itemView.findViewById(R.id.name);
        nameText.setText(image.getTitle());

        ImageView statusIcon = (ImageView) itemView.findViewById(R.id.ic_status);

        // A done value of 0 or less hides the status icon entirely.
        statusIcon.setVisibility(image.getDone() > 0 ? View.VISIBLE : View.GONE);

        if (image.getDone() > 0) {
            // done 1 shows the outline box and any higher value the checked box; both are tinted
            // white with SRC_ATOP.
            statusIcon.setImageResource(image.getDone() == 1 ? R.drawable.ic_check_box_outline_blank_grey600 : R.drawable.ic_check_box_grey_600_24dp);
            statusIcon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        }

        holder.challengeContainer.addView(itemView);

        holder.challengeLayout.setVisibility(View.VISIBLE);

        bindItemClick(itemView, image);
    }

    private void addFitnessItem(ViewGroup parent, CalendarViewHolder holder, Image image) {
        View itemView = inflater.inflate(R.layout.list_plan_cal_item_fitness, parent, false);

        TextView nameText = (TextView) itemView.findViewById(R.id.name);
        TextView detailText = (TextView) itemView.findViewById(R.id.detail);
        ImageView iconImage = (ImageView) itemView.findViewById(R.id.icon);

        nameText.setText(image.getTitle());
        // The servings text doubles as the fitness detail line and is hidden when empty.
        detailText.setVisibility(TextUtils.isEmpty(image.getFoodServings()) ? View.GONE : View.VISIBLE);
        detailText.setText(image.getFoodServings());

        String url = image.getUrl();

        iconImage.setVisibility(!TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE);

        // The remote icon is loaded only when a URL exists, with a placeholder shown while Picasso
        // fetches it.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).placeholder(R.drawable.placeholder).into(iconImage);
        }

        holder.fitnessContainer.addView(itemView);

        holder.fitnessLayout.setVisibility(View.VISIBLE);

        bindItemClick(itemView, image);
    }

    /**
     * Adds one diary row with its text and formatted time, then shows the diary section.
     */
    private void addDiaryItem(ViewGroup parent, CalendarViewHolder holder, final Image image) {
        View itemView = inflater.inflate(R.layout.list_plan_cal_item_diary, parent, false);

        TextView contentText = (TextView) itemView.findViewById(R.id.content);
        TextView timeText = (TextView) itemView.findViewById(R.id.time);

        contentText.setText(image.getDiary());
        timeText.setText(image.getDateTimeFormat());

        holder.diaryContainer.addView(itemView);

        holder.diaryLayout.setVisibility(View.VISIBLE);

        bindItemClick(itemView, image);
    }

    /**
     * Adds one photo tile; bindPhoto may hide the image part or the whole tile, but the tile is
     * still added and made clickable.
     */
    private void addPhotoItem(ViewGroup parent, CalendarViewHolder holder, final Image image) {
        View itemView = inflater.inflate(R.layout.list_plan_cal_item_image, parent, false);
        bindPhoto(image, itemView);

        holder.photoContainer.addView(itemView);

        holder.photoContainer.setVisibility(View.VISIBLE);

        bindItemClick(itemView, image);
    }

    /**
     * Loads a photo preferring the local file over the URL; with neither set, only the image area
     * is hidden and nothing is loaded.
     */
    private void bindPhoto(final Image image, View itemView) {

        // An entry counts as empty only when both the file path and the URL are empty.
        boolean isEmpty = TextUtils.isEmpty(image.getFile()) && TextUtils.isEmpty(image.getUrl());

        itemView.findViewById(R.id.image_layout)
                .setVisibility(isEmpty ? View.GONE : View.VISIBLE);

        if (isEmpty)
            return;

        try {

            ImageView imgImage = (ImageView) itemView.findViewById(R.id.img_photo);
            ImageView imgSync = (ImageView) itemView.findViewById(R.id.ic_sync);

            // The sync badge appears only when the image has a non-empty oid.
            imgSync.setVisibility(TextUtils.isEmpty(image.getOid()) ? View.GONE : View.VISIBLE);

            imgSync.setColorFilter(Color.parseColor("#ff2ecc71"), PorterDuff.Mode.SRC_ATOP);

            // Runs before the file and URL checks, so those checks see whatever state this call
            // leaves on the image.
            AppUtils.prepareImage(image);

            // Local files are decoded at most 600 by 600 and center-cropped; onlyScaleDown keeps
            // smaller images from being enlarged.
            if (imgImage != null && !TextUtils.isEmpty(image.getFile())) {
                Picasso.with(context).load(Uri.fromFile(new File(image.getFile())))
                        .placeholder(R.drawable.placeholder).resize(600, 600).onlyScaleDown().centerCrop().into(imgImage);
            } else if (imgImage != null && !TextUtils.isEmpty(image.getUrl())) {
                Picasso.with(context).load(image.getUrl())
                        .placeholder(R.drawable.placeholder).into(imgImage);
            }

            bindItemClick(itemView, image);

        } catch (Exception e) {
            // Any failure while loading hides the whole tile instead of showing a broken one.
            e.printStackTrace();
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a meal row under the container for its meal period: 1 breakfast, 2 morning snack, 3
     * lunch, 4 afternoon snack, 5 dinner, 7 dessert. Any other period leaves the inflated view
     * unattached, so it does not appear.
     */
    private void addMealItem(ViewGroup parent, CalendarViewHolder holder, Image image) {
        View itemView = inflater.inflate(R.layout.list_plan_cal_item_meal, parent, false);

        TextView name = (TextView) itemView.findViewById(R.id.name);
        TextView period = (TextView) itemView.findViewById(R.id.period);

        name.setText(image.getTitle());

        if (1L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_breakfast));

            holder.breakfastContainer.addView(itemView);
        } else if (2L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_snack_morning));

            holder.breakfastSnackContainer.addView(itemView);
        } else if (3L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_lunch));

            holder.lunchContainer.addView(itemView);
        } else if (4L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_snack_afternoon));

            holder.lunchSnackContainer.addView(itemView);
        } else if (5L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_dinner));

            holder.dinnerContainer.addView(itemView);
        } else if (7L == image.getMealPeriod()) {
            period.setText(context.getString(R.string.label_dessert));

            holder.dessertContainer.addView(itemView);
        }

        // A positive serving count is appended to the period label after a comma, formatted with
        // AppUtils.formatDecimal.
        if (image.getFoodServingNum() > 0) {
            period.setText(period.getText() + ", " + context.getString(R.string.label_servings_num) + " " + AppUtils.formatDecimal(image.getFoodServingNum()));
        }

        holder.mealLayout.setVisibility(image.getCate() == 1L ? View.VISIBLE : View.GONE);

        bindItemClick(itemView, image);
    }

    /**
     * Makes an entry view clickable; the Image is stored as the view's tag and sent as the payload
     * when the view is tapped.
     */
    private void bindItemClick(final View itemView, final Image image) {

        if (image == null)
            return;

        // The listener reads the payload from the tag at click time, so it always posts the image
        // bound to this view.
        itemView.setTag(image);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a SessionEvent with code 10 on the default greenrobot EventBus; whichever
                // subscriber listens for it handles the tap.
                SessionEvent event = new SessionEvent(10L);
                event.setPayload(v.getTag());
                de.greenrobot.event.EventBus.getDefault().post(event);
            }
        });
    }


    /**
     * Zero rows until loadItems has filled dates.
     */
    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.length;
    }

    /**
     * Maps a row back to its day key; valid only for positions within the loaded span.
     */
    public long getDateAt(int position) {
        return dates[position];
    }

    /**
     * Linear search for a day key; a key outside the loaded span returns 0, the first row.
     */
    public int indexOfDate(long date) {
        for (int i = 0; i < dates.length; ++i) {
            if (dates[i] == date)
                return i;
        }
        return 0;
    }

    /**
     * Caches the row's title, date, section layouts and per-kind containers so bindings do not
     * search the view tree again.
     */
    class CalendarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleText, dateText;

        View emptyLayout;
        View mealLayout;
        LinearLayout breakfastContainer;
        LinearLayout breakfastSnackContainer;

        LinearLayout lunchContainer;
        LinearLayout lunchSnackContainer;

        LinearLayout dinnerContainer;
        LinearLayout dessertContainer;

        View challengeLayout;
        LinearLayout challengeContainer;

        View fitnessLayout;
        LinearLayout fitnessContainer;

        LinearLayout photoContainer;

        View diaryLayout;
        LinearLayout diaryContainer;

        LinearLayout weightContainer;

        /**
         * The RecyclerView this holder was created for, used as the layout parent when entry views
         * are inflated.
         */
        ViewGroup parentView;

        /**
         * Looks up every section once; the IDs must exist in list_cal_item_layout, since the casts
         * and later calls rely on them.
         */
        public CalendarViewHolder(ViewGroup parent, View itemView) {
            super(itemView);

            parentView = parent;

            weightContainer = (LinearLayout) itemView.findViewById(R.id.layout_weight);
            dateText = (TextView) itemView.findViewById(R.id.date);
            titleText = (TextView) itemView.findViewById(R.id.title);
            emptyLayout = itemView.findViewById(R.id.empty_layout);

            mealLayout = itemView.findViewById(R.id.layout_meal);
            breakfastContainer = (LinearLayout) itemView.findViewById(R.id.layout_breakfast);
            breakfastSnackContainer = (LinearLayout) itemView.findViewById(R.id.layout_breakfast_sn);
            lunchContainer = (LinearLayout) itemView.findViewById(R.id.layout_lunch);
            lunchSnackContainer = (LinearLayout) itemView.findViewById(R.id.layout_lunch_sn);
            dinnerContainer = (LinearLayout) itemView.findViewById(R.id.layout_dinner);
            dessertContainer = (LinearLayout) itemView.findViewById(R.id.layout_dessert);

            challengeLayout = itemView.findViewById(R.id.layout_challenge);
            fitnessLayout = itemView.findViewById(R.id.layout_fitness);
            photoContainer = (LinearLayout) itemView.findViewById(R.id.layout_photo);

            diaryLayout = itemView.findViewById(R.id.layout_diary);
            challengeContainer = (LinearLayout) itemView.findViewById(R.id.challenge_container);

            fitnessContainer = (LinearLayout) itemView.findViewById(R.id.fitness_container);
            diaryContainer = (LinearLayout) itemView.findViewById(R.id.diary_container);

            // The holder registers itself as the row's click listener; taps on individual entries
            // are handled by bindItemClick.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

        }
    }

}
