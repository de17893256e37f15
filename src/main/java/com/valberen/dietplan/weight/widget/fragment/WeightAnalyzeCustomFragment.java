/*
 * Shows statistics for one body measurement over a chosen period: the start, end, highest, lowest
 * and average readings, and the change per day, week, month and year between the first and last
 * reading. The fields periodType, baseDate, customRange and category hold the selection; the
 * period menu, category menu, arrows and date dialogs each change them and then call refresh.
 * refresh only posts a message, and refreshHandler turns the selection into start and end values
 * with computeDateRange, rewrites the labels and runs updateChangeStats and updateWeightStats,
 * which query WeightRepository. configure is meant to run before onCreateView, which fills any
 * value it left unset.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;
import com.valberen.dietplan.weight.widget.CTextView;
import com.valberen.dietplan.weight.widget.ITextViewBold;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Shows the weight data based on the periodType
 */
public class WeightAnalyzeCustomFragment extends Fragment {
    /**
     * Built on the first tap of the period selector and reused for later taps, so its listener is
     * attached only once.
     */
    private PopupMenu periodMenu;
    /**
     * Period code read across the class: 2 is a week, 3 a month, 4 a year and 5 the custom range
     * held in customRange.
     */
    private int periodType;
    /**
     * Any moment inside the shown week, month or year; the arrows and the date dialog move it, and
     * computeDateRange derives the period bounds from it.
     */
    private Date baseDate;
    /**
     * Start and end values from AppUtils.toDateValue, set only when both custom pickers complete;
     * computeDateRange returns this array itself when periodType is 5.
     */
    private long[] customRange;
    /**
     * Measurement column name passed to every repository query, and the key for both the label
     * text and the unit.
     */
    private String category;
    /**
     * Read only in onCreateView, so changing it after the view exists has no effect until the view
     * is built again.
     */
    private boolean headerVisible = true;

    @BindView(R.id.period)
    LinearLayout periodView;
    @BindView(R.id.text_period)
    TextView periodText;
    @BindView(R.id.cate)
    TextView cateText;
    @BindView(R.id.text_date)
    TextView dateView;
    @BindView(R.id.text_year)
    TextView yearView;
    @BindView(R.id.layout_cate_filter)
    LinearLayout cateView;
    @BindView(R.id.date_left)
    LinearLayout dateLeft;
    @BindView(R.id.date_right)
    LinearLayout dateRight;
    @BindView(R.id.date_layout)
    LinearLayout dateLayout;

    @BindView(R.id.chg_total)
    CTextView chgTotal;
    @BindView(R.id.chg_daily)
    CTextView chgDaily;
    @BindView(R.id.chg_weekly_layout)
    FrameLayout chgWeeklyLayout;
    @BindView(R.id.chg_monthly_layout)
    FrameLayout chgMonthlyLayout;
    @BindView(R.id.chg_yearly_layout)
    FrameLayout chgYearlyLayout;
    @BindView(R.id.chg_weekly)
    CTextView chgWeekly;
    @BindView(R.id.chg_monthly)
    CTextView chgMonthly;
    @BindView(R.id.chg_yearly)
    CTextView chgYearly;

    @BindView(R.id.weight_start)
    CTextView weightStart;
    @BindView(R.id.weight_end)
    CTextView weightEnd;
    @BindView(R.id.weight_high)
    CTextView weightHigh;
    @BindView(R.id.weight_low)
    CTextView weightLow;
    @BindView(R.id.weight_avg)
    CTextView weightAvg;

    @BindView(R.id.title_weight)
    ITextViewBold titleWeight;
    @BindView(R.id.title_progerss)
    ITextViewBold titleProgerss;

    /**
     * Inflates the layout, binds the views, fills defaults for whatever configure left unset, then
     * requests the first refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_analyze_custom, container, false);
        // Binding has to come before refresh, because the handler writes straight into the bound
        // views.
        ButterKnife.bind(this, view);

        // A period code outside 1 to 3 here, including 4 and 5, becomes the month view.
        if (periodType < 1 || periodType > 3)
            periodType = 3;
        if (baseDate == null)
            baseDate = new Date();
        // TextUtils.isEmpty also treats null as empty, so category always holds a column name
        // before getUnit and the label lookups run.
        if (TextUtils.isEmpty(category))
            category = Weight.COL_WEIGHT;

        View header = view.findViewById(R.id.header);
        header.setVisibility(!headerVisible ? View.GONE : View.VISIBLE);

        // The refresh runs through the handler, so the labels are filled after this method has
        // returned the view.
        refresh();

        return view;
    }

    @OnClick(R.id.period)
    public void clickPeriod() {
        if (periodMenu == null) {
            periodMenu = new PopupMenu(getContext(), periodView);
            periodMenu.getMenuInflater().inflate(R.menu.wa_time_popup_menu, periodMenu.getMenu());

            periodMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    // Week, month and year store their code and refresh at once; custom returns
                    // early because the period changes only after both date pickers finish.
                    if (item.getItemId() == R.id.week) {
                        periodType = 2;
                    } else if (item.getItemId() == R.id.month) {
                        periodType = 3;
                    } else if (item.getItemId() == R.id.year) {
                        periodType = 4;
                    } else if (item.getItemId() == R.id.custom) {
                        showStartDatePicker();
                        return true;
                    }
                    // The chosen code is saved in app preferences under this key; an item matching
                    // none of the branches saves and refreshes with the current code.
                    AppUtils.putInt(getContext(), "PARAM_WEIGHT_ANALYZE_PERIOD", periodType);
                    refresh();
                    return true;
                }
            });
        }
        periodMenu.show();
    }

    /**
     * Sets the category label for the known measurement columns; an unknown column leaves whatever
     * text the label already had.
     */
    private void updateCategoryLabel() {
        if(category.equals(Weight.COL_WEIGHT)) {
            cateText.setText(getString(R.string.label_weight));
        } else if(category.equals(Weight.COL_WEIGHT_MORNING)) {
            cateText.setText(getString(R.string.label_weight_morning));
        } else if(category.equals(Weight.COL_WEIGHT_NOON)) {
            cateText.setText(getString(R.string.label_weight_noon));
        } else if(category.equals(Weight.COL_WEIGHT_NIGHT)) {
            cateText.setText(getString(R.string.label_weight_night));
        } else if(category.equals(Weight.COL_WAIST)) {
            cateText.setText(getString(R.string.label_waist));
        } else if(category.equals(Weight.COL_WRIST)) {
            cateText.setText(getString(R.string.label_wrist));
        }else if(category.equals(Weight.COL_NECK)) {
            cateText.setText(getString(R.string.label_neck));
        }else if(category.equals(Weight.COL_HIP)) {
            cateText.setText(getString(R.string.label_hips));
        }
        else if(category.equals(Weight.COL_FOREAM)) {
            cateText.setText(getString(R.string.label_forearm));
        }
        else if(category.equals(Weight.COL_BUST)) {
            cateText.setText(getString(R.string.label_bust));
        }
        else if(category.equals(Weight.COL_CHEST)) {
            cateText.setText(getString(R.string.label_chest));
        }
        else if(category.equals(Weight.COL_BELLY)) {
            cateText.setText(getString(R.string.label_belly));
        }
        else if(category.equals(Weight.COL_THIGHS)) {
            cateText.setText(getString(R.string.label_thighs));
        }
        else if(category.equals(Weight.COL_MUSCLE)) {
            cateText.setText(getString(R.string.label_muscle));
        }
        else if(category.equals(Weight.COL_WATER)) {
            cateText.setText(getString(R.string.label_body_water));
        }
        else if(category.equals(Weight.COL_HEART_RATE)) {
            cateText.setText(getString(R.string.label_heart_rate));
        }
        else if(category.equals(Weight.COL_BICEP)) {
            cateText.setText(getString(R.string.label_bicep));
        }
        else if(category.equals(Weight.COL_VISCERAL_FAT)) {
            cateText.setText(getString(R.string.label_visceral_fat));
        }
        else if(category.equals(Weight.COL_BONES)) {
            cateText.setText(getString(R.string.label_bones));
        }
    }

    /**
     * Unlike the period menu, a new category menu is built on each tap.
     */
    @OnClick(R.id.layout_cate_filter)
    public void clickCategory() {
        PopupMenu pm = new PopupMenu(getActivity(), cateView);
        pm.getMenuInflater().inflate(R.menu.cate_popup_menu, pm.getMenu());

        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.weight_avg) {
                    category = Weight.COL_WEIGHT;
                } else if (item.getItemId() == R.id.weight_morning) {
                    category = Weight.COL_WEIGHT_MORNING;
                } else if (item.getItemId() == R.id.weight_noon) {
                    category = Weight.COL_WEIGHT_NOON;
                } else if (item.getItemId() == R.id.weight_night) {
                    category = Weight.COL_WEIGHT_NIGHT;
                } else if (item.getItemId() == R.id.waist) {
                    category = Weight.COL_WAIST;
                } else if (item.getItemId() == R.id.wrist) {
                    category = Weight.COL_WRIST;
                }  else if (item.getItemId() == R.id.neck) {
                    category = Weight.COL_NECK;
                } else if (item.getItemId() == R.id.hip) {
                    category = Weight.COL_HIP;
                } else if (item.getItemId() == R.id.forearm) {
                    category = Weight.COL_FOREAM;
                } else if (item.getItemId() == R.id.bust) {
                    category = Weight.COL_BUST;
                } else if (item.getItemId() == R.id.chest) {
                    category = Weight.COL_CHEST;
                } else if (item.getItemId() == R.id.belly) {
                    category = Weight.COL_BELLY;
                } else if (item.getItemId() == R.id.thighs) {
                    category = Weight.COL_THIGHS;
                } else if (item.getItemId() == R.id.muscle) {
                    category = Weight.COL_MUSCLE;
                }
                else if (item.getItemId() == R.id.water) {
                    category = Weight.COL_WATER;
                }
                else if (item.getItemId() == R.id.heart) {
                    category = Weight.COL_HEART_RATE;
                }
                else if (item.getItemId() == R.id.bicep) {
                    category = Weight.COL_BICEP;
                }
                else if (item.getItemId() == R.id.visceral_fat) {
                    category = Weight.COL_VISCERAL_FAT;
                }
                else if (item.getItemId() == R.id.bones) {
                    category = Weight.COL_BONES;
                }
                // Refresh runs even when the item matched no branch, in which case category is
                // unchanged.
                refresh();
                return true;
            }
        });
        pm.show();
    }

    /**
     * First step of the custom range: the picker opens on today, and the chosen day is handed to
     * the end picker.
     */
    private void showStartDatePicker() {
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar calStart = Calendar.getInstance();
                calStart.set(Calendar.YEAR, year);
                calStart.set(Calendar.MONTH, month);
                calStart.set(Calendar.DAY_OF_MONTH, day);
                // Both custom bounds are set to noon with zero minutes and seconds; milliseconds
                // keep the value from the moment of the pick.
                calStart.set(Calendar.HOUR_OF_DAY, 12);
                calStart.set(Calendar.MINUTE, 00);
                calStart.set(Calendar.SECOND, 00);
                // Cancelling either dialog leaves periodType and customRange as they were.
                showEndDatePicker(calStart.getTime());
            }
        };
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), datePickerListener, year, month, day);
        dpd.setTitle(R.string.label_date_start);
        dpd.show();
    }

    /**
     * Second step of the custom range; startDate is captured from the start picker, and this
     * picker also opens on today.
     */
    private void showEndDatePicker(final Date startDate) {
        DatePickerDialog.OnDateSetListener endDatePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar calEnd = Calendar.getInstance();
                calEnd.set(Calendar.YEAR, year);
                calEnd.set(Calendar.MONTH, month);
                calEnd.set(Calendar.DAY_OF_MONTH, day);
                calEnd.set(Calendar.HOUR_OF_DAY, 12);
                calEnd.set(Calendar.MINUTE, 00);
                calEnd.set(Calendar.SECOND, 00);

                // A new array is built each time, so the period in use keeps the old bounds until
                // this point.
                customRange = new long[2];
                customRange[0] = AppUtils.toDateValue(startDate);
                customRange[1] = AppUtils.toDateValue(calEnd.getTime());

                // The custom code is set only here, after both bounds exist, which is what lets
                // computeDateRange return customRange.
                periodType = 5;

                refresh();
            }
        };

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(AppUtils.getDialogContext(getActivity()), endDatePickerListener, year, month, day);
        dpd.setTitle(R.string.label_date_end);
        dpd.show();
    }

    /**
     * Posting instead of updating directly means each call is handled later on the handler's
     * thread, in the order the calls were made.
     */
    private void refresh() {
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Created with the default Handler constructor, so messages run on the looper of the thread
     * that constructs the fragment.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // Any exception from the range, the labels or the queries is caught below and
                // printed, leaving the labels partly updated.
                long periodDate[] = computeDateRange(baseDate, periodType);
                //Update period label
                if (periodType == 2)
                    periodText.setText(getString(R.string.label_week));
                else if (periodType == 3)
                    periodText.setText(getString(R.string.label_month));
                else if (periodType == 4)
                    periodText.setText(getString(R.string.label_year));
                else if (periodType == 5)
                    periodText.setText(getString(R.string.label_custom));

                //Update date label
                dateView.setText(AppUtils.formatDate(periodDate[0]) + "  -  " + AppUtils.formatDate(periodDate[periodDate.length - 1]));

                //Update year label
                Date firstDate = AppUtils.toDate(periodDate[0]);
                // The year label uses the year of the period's start; for a custom range the
                // custom label replaces it.
                Calendar cal = Calendar.getInstance();
                cal.setTime(firstDate);
                yearView.setText(periodType == 5 ? getString(R.string.label_custom) : getString(R.string.label_year) + " " + cal.get(Calendar.YEAR));
                System.out.println(yearView.getText());

                //Update change and weight stats
                updateChangeStats(periodDate);
                // Both stat updates take the same range and each asks the repository for the first
                // and last readings on its own.
                updateWeightStats(periodDate);

                // The category label is set last, after the stats for that category.
                updateCategoryLabel();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fills the start, end, high, low and average labels for the current category within the
     * range.
     */
    private void updateWeightStats(long[] periodDate) {
        String unit = getUnit();

        // Placeholders with the unit are written first, so when the range holds no reading the
        // labels keep these.
        weightStart.setText("-- " + unit);
        weightEnd.setText("-- " + unit);
        weightHigh.setText("-- " + unit);
        weightLow.setText("-- " + unit);
        weightAvg.setText("-- " + unit);

        //get weight start in periodDate
        Weight weightStartObj = WeightRepository.getFirstWeight(category, periodDate[0], periodDate[1]);
        if (weightStartObj == null)
            return;

        //get weight end in periodDate
        Weight weightEndObj = WeightRepository.getLastWeight(category, periodDate[0], periodDate[1]);
        if (weightEndObj == null)
            return;

        // getValue reads the field for the category column from the returned row.
        double weightStartValue = weightStartObj.getValue(category);
        double weightEndValue = weightEndObj.getValue(category);
        // findMax, findMin and findAverage run only once the range is known to hold a first and
        // last reading; findAverage takes the range before the category, unlike the other lookups.
        double weightHighValue = WeightRepository.findMax(category, periodDate[0], periodDate[1]).getValue(category);
        double weightLowValue = WeightRepository.findMin(category, periodDate[0], periodDate[1]).getValue(category);
        double weightAvgValue = WeightRepository.findAverage(periodDate[0], periodDate[1], category).getValue(category);

        // A zero value shows a bare dash pair with no unit, unlike the placeholder written above.
        weightStart.setText(weightStartValue == 0 ? "--" : AppUtils.formatNumber(weightStartValue) + " " + unit);
        weightEnd.setText(weightEndValue == 0 ? "--" : AppUtils.formatNumber(weightEndValue) + " " + unit);
        weightHigh.setText(weightHighValue == 0 ? "--" : AppUtils.formatNumber(weightHighValue) + " " + unit);
        weightLow.setText(weightLowValue == 0 ? "--" : AppUtils.formatNumber(weightLowValue) + " " + unit);
        weightAvg.setText(weightAvgValue == 0 ? "--" : AppUtils.formatNumber(weightAvgValue) + " " + unit);
    }

    /**
     * Takes the change between the first and last readings of the range and scales it to daily,
     * weekly, monthly and yearly rates.
     */
    private void updateChangeStats(long[] periodDate) {
        String unit = getUnit();

        // These placeholders stay when there is no first or last reading, or when the two fall
        // zero days apart.
        chgTotal.setText("-- " + unit);
        chgDaily.setText("-- " + unit);
        chgWeekly.setText("-- " + unit);
        chgMonthly.setText("-- " + unit);
        chgYearly.setText("-- " + unit);

        //get weight start in periodDate
        Weight weightStart = WeightRepository.getFirstWeight(category, periodDate[0], periodDate[1]);
        if (weightStart == null)
            return;

        //get weight end in periodDate
        Weight weightEnd = WeightRepository.getLastWeight(category, periodDate[0], periodDate[1]);
        if (weightEnd == null)
            return;

        // Calc chg stats
        int days = AppUtils.daysBetween(weightStart.getDateAddedValue(), weightEnd.getDateAddedValue());
        // A zero day count returns before the division below, and also before the month and year
        // rows have their visibility set, so those rows keep their previous state.
        if (days == 0)
            return;
        double chgTotalValue = AppUtils.subtract(weightEnd.getValue(category), weightStart.getValue(category));
        // Example: from 80 to 77 over 10 days gives a total of -3 and a daily change of -0.3.
        double chgDailyValue = AppUtils.divide(chgTotalValue, days);
        // Each longer rate is capped at the span actually covered: with 10 days the weekly value
        // is -0.3 times 7, or -2.1, while the monthly and yearly values are -0.3 times 10, or -3,
        // the total itself.
        double chgWeeklyValue = days < 7 ? AppUtils.multiply(chgDailyValue, days) : AppUtils.multiply(chgDailyValue, 7.0);
        double chgMonthlyValue = days < 30 ? AppUtils.multiply(chgDailyValue, days) : AppUtils.multiply(chgDailyValue, 30.0);
        double chgYearlyValue = days < 365 ? AppUtils.multiply(chgDailyValue, days) : AppUtils.multiply(chgDailyValue, 365.0);

        // Show month/year stats if  month/year mode selected
        chgMonthlyLayout.setVisibility(periodType == 3 || periodType == 4 ? View.VISIBLE : View.GONE);

        //Show year stat if year mode selected
        chgYearlyLayout.setVisibility(periodType == 4 ? View.VISIBLE : View.GONE);

        // As with the weight stats, a zero result shows a bare dash pair without the unit.
        chgTotal.setText(chgTotalValue == 0 ? "--" : AppUtils.formatNumber(chgTotalValue) + " " + unit);
        chgDaily.setText(chgDailyValue == 0 ? "--" : AppUtils.formatNumber(chgDailyValue) + " " + unit);
        chgWeekly.setText(chgWeeklyValue == 0 ? "--" : AppUtils.formatNumber(chgWeeklyValue) + " " + unit);
        chgMonthly.setText(chgMonthlyValue == 0 ? "--" : AppUtils.formatNumber(chgMonthlyValue) + " " + unit);
        chgYearly.setText(chgYearlyValue == 0 ? "--" : AppUtils.formatNumber(chgYearlyValue) + " " + unit);

    }

    /**
     * Turns baseDate and a period code into a two-element array of start and end values from
     * AppUtils.toDateValue.
     */
    private long[] computeDateRange(Date baseDate, int periodType) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(baseDate);
        long[] periodDate = null;
        if (periodType == 2) {
            // Setting the day of week moves the calendar to the Sunday of the week that holds
            // baseDate, as the calendar's week rules define that week; the end is six days later,
            // seven days in all.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            DateTime dt1 = new DateTime(cal.getTime());
            periodDate = new long[2];
            periodDate[0] = AppUtils.toDateValue(dt1.toDate());
            periodDate[1] = AppUtils.toDateValue(dt1.plusDays(6).toDate());
        } else if (periodType == 3) {
            // The month runs from day 1 to day 1 plus the month's length minus one, so a 30-day
            // month ends on day 30 and a 31-day month on day 31.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            DateTime dt1 = new DateTime(cal.getTime());
            periodDate = new long[2];
            periodDate[0] = AppUtils.toDateValue(dt1.toDate());
            periodDate[1] = AppUtils.toDateValue(dt1.plusDays(cal.getActualMaximum(Calendar.DAY_OF_MONTH) - 1).toDate());
        } else if (periodType == 4) {
            // The same rule for a year: day 1 plus 364 days in a 365-day year, or plus 365 in a
            // leap year, reaches the last day.
            cal.set(Calendar.DAY_OF_YEAR, 1);
            DateTime dt1 = new DateTime(cal.getTime());
            periodDate = new long[2];
            periodDate[0] = AppUtils.toDateValue(dt1.toDate());
            periodDate[1] = AppUtils.toDateValue(dt1.plusDays(cal.getActualMaximum(Calendar.DAY_OF_YEAR) - 1).toDate());
        } else if (periodType == 5) {
            // The field itself is returned, not a copy of it.
            periodDate = customRange;
        }
        return periodDate;
    }

    /**
     * Moves baseDate back one period and refreshes; a custom range has no previous period, so the
     * tap is ignored.
     */
    @OnClick(R.id.date_left)
    public void clickDatePre() {
        if (periodType == 2) {
            DateTime dt = new DateTime(baseDate);
            baseDate = dt.minusWeeks(1).toDate();
        } else if (periodType == 3) {
            DateTime dt = new DateTime(baseDate);
            // Joda keeps the day of month where the target month has it and otherwise uses that
            // month's last day; computeDateRange still starts the month on day 1.
            baseDate = dt.minusMonths(1).toDate();
        } else if (periodType == 4) {
            DateTime dt = new DateTime(baseDate);
            baseDate = dt.minusYears(1).toDate();
        } else if (periodType == 5) {
            // Returning skips the refresh, since baseDate plays no part in a custom range.
            return;
        }
        refresh();
    }

    /**
     * Mirror of clickDatePre, stepping forward one week, month or year.
     */
    @OnClick(R.id.date_right)
    public void clickDateNext() {
        if (periodType == 2) {
            DateTime dt = new DateTime(baseDate);
            baseDate = dt.plusWeeks(1).toDate();
        } else if (periodType == 3) {
            DateTime dt = new DateTime(baseDate);
            baseDate = dt.plusMonths(1).toDate();
        } else if (periodType == 4) {
            DateTime dt = new DateTime(baseDate);
            baseDate = dt.plusYears(1).toDate();
        } else if (periodType == 5) {
            return;
        }
        refresh();
    }

    /**
     * Lets the user jump to any day; the picked day selects the period that holds it under the
     * current period code.
     */
    @OnClick(R.id.date_layout)
    public void showDateDialog() {
        // In custom mode baseDate is not used, so the dialog does not open.
        if (periodType == 5)
            return;

        // The dialog opens on the day held in baseDate.
        Calendar cal = Calendar.getInstance();
        cal.setTime(baseDate);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(
                AppUtils.getDialogContext(getActivity()),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The picked day keeps the current time of day. The period around it
                        // shows at once, as after the arrows.
                        baseDate = new Date(calendar.getTimeInMillis());
                        refresh();
                    }
                }, year, month, day);
        dialog.show();
    }

    /**
     * Chooses the unit suffix from the category: weight columns give the weight unit,
     * circumference columns the length unit, water, muscle, visceral fat and bones a percent sign,
     * heart rate BPM, and any other column an empty string.
     */
    private String getUnit() {
        // The first test calls equals on category itself, so category must not be null here.
        if (category.equals(Weight.COL_WEIGHT) || category.equals(Weight.COL_WEIGHT_MORNING) || category.equals(Weight.COL_WEIGHT_NOON) || category.equals(Weight.COL_WEIGHT_NIGHT))
            return UnitUtils.getWeightUnit();
        if (Weight.COL_NECK.equals(category) || Weight.COL_BUST.equals(category) || Weight.COL_CHEST.equals(category) || Weight.COL_BELLY.equals(category) || Weight.COL_THIGHS.equals(category) || Weight.COL_WAIST.equals(category) || Weight.COL_WRIST.equals(category) || Weight.COL_HIP.equals(category) || Weight.COL_FOREAM.equals(category) || Weight.COL_BICEP.equals(category))
            return UnitUtils.getLengthUnit();
        if (Weight.COL_WATER.equals(category) || Weight.COL_MUSCLE.equals(category) || Weight.COL_VISCERAL_FAT.equals(category) || Weight.COL_BONES.equals(category))
            return "%";
        if (Weight.COL_HEART_RATE.equals(category))
            return "BPM";
        return "";
    }

    /**
     * Configure the fragment before use it
     *
     * @param category      the measurement column to show
     * @param baseDate      the date the period is built around
     * @param periodType    the period type, used only when between 1 and 3
     * @param headerVisible whether the header is shown
     */
    public void configure(String category, Date baseDate, int periodType, boolean headerVisible) {
        this.headerVisible = headerVisible;
        // The steps run in order and stop at the first missing value: an empty category keeps the
        // weight column and leaves baseDate and periodType as they were; a null baseDate keeps the
        // new category but not the date or period.
        this.category = Weight.COL_WEIGHT;
        if (TextUtils.isEmpty(category))
            return;
        this.category = category;
        if (baseDate == null)
            return;
        this.baseDate = baseDate;
        // With category and date given, the month view is the default; for example, a periodType
        // of 4 passed here ends as 3.
        this.periodType = 3;
        if (periodType < 1 || periodType > 3)
            return;
        this.periodType = periodType;
    }

    /**
     * Changes only the field; the labels and stats follow it on the next refresh, and nothing here
     * starts one.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}
