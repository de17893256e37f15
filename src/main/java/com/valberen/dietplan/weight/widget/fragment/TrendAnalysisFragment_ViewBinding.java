/*
 * Connects TrendAnalysisFragment to its layout. The constructor looks up each annotated view by
 * id, assigns it to the fragment's field, and attaches click handlers that call clickFilter and
 * clickPrgDetail; unbind reverses all of this. ButterKnife.bind finds this class from the
 * fragment's class name with the _ViewBinding suffix. The two clickable views are kept in fields
 * so their listeners can be detached, and target doubles as the sign that the bindings are still
 * live.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class TrendAnalysisFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private TrendAnalysisFragment target;

  /**
   * Kept only so unbind can remove the listener attached below.
   */
  private View viewBtnFilter;

  private View viewOpenLayout;

  @UiThread
  public TrendAnalysisFragment_ViewBinding(final TrendAnalysisFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // description names the field in that error.
    target.trendLast7Text = Utils.findRequiredViewAsType(source, R.id.vaue_trend_last_7, "field 'trendLast7Text'", TextView.class);
    target.trendMonthText = Utils.findRequiredViewAsType(source, R.id.value_trend_month_to_date, "field 'trendMonthText'", TextView.class);
    target.trendYearText = Utils.findRequiredViewAsType(source, R.id.value_trend_year_date, "field 'trendYearText'", TextView.class);
    target.trendDailyText = Utils.findRequiredViewAsType(source, R.id.value_trend_daily, "field 'trendDailyText'", TextView.class);
    target.trendWeeklyText = Utils.findRequiredViewAsType(source, R.id.value_trend_weekly, "field 'trendWeeklyText'", TextView.class);
    target.trendMonthlyText = Utils.findRequiredViewAsType(source, R.id.value_trend_monthly, "field 'trendMonthlyText'", TextView.class);
    target.preWeek1Text = Utils.findRequiredViewAsType(source, R.id.pre_week_1_value, "field 'preWeek1Text'", TextView.class);
    target.preWeek1Date = Utils.findRequiredViewAsType(source, R.id.pre_week_1_date, "field 'preWeek1Date'", TextView.class);
    target.preWeek2Text = Utils.findRequiredViewAsType(source, R.id.pre_week_2_value, "field 'preWeek2Text'", TextView.class);
    target.preWeek2Date = Utils.findRequiredViewAsType(source, R.id.pre_week_2_date, "field 'preWeek2Date'", TextView.class);
    target.preMonth1Text = Utils.findRequiredViewAsType(source, R.id.pre_month_1_value, "field 'preMonth1Text'", TextView.class);
    target.preMonth1Date = Utils.findRequiredViewAsType(source, R.id.pre_month_1_date, "field 'preMonth1Date'", TextView.class);
    target.trendLast7Img = Utils.findRequiredViewAsType(source, R.id.ic_trend_last_7, "field 'trendLast7Img'", ImageView.class);
    target.trendMonthImg = Utils.findRequiredViewAsType(source, R.id.ic_trend_month_to_date, "field 'trendMonthImg'", ImageView.class);
    target.trendYearImg = Utils.findRequiredViewAsType(source, R.id.ic_trend_year_date, "field 'trendYearImg'", ImageView.class);
    target.trendDailyImg = Utils.findRequiredViewAsType(source, R.id.ic_trend_daily, "field 'trendDailyImg'", ImageView.class);
    target.trendWeeklyImg = Utils.findRequiredViewAsType(source, R.id.ic_trend_weekly, "field 'trendWeeklyImg'", ImageView.class);
    target.trendMonthlyImg = Utils.findRequiredViewAsType(source, R.id.ic_trend_monthly, "field 'trendMonthlyImg'", ImageView.class);
    target.cateText = Utils.findRequiredViewAsType(source, R.id.cate, "field 'cateText'", TextView.class);
    target.preWeightLayout = Utils.findRequiredView(source, R.id.pre_weight_layout, "field 'preWeightLayout'");
    target.openText = Utils.findRequiredViewAsType(source, R.id.open_text, "field 'openText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    // The local view is reused for both clickable views; each is also stored in a field for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_filter, "method 'clickFilter'");
    viewBtnFilter = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread's next pass,
    // so a fast double tap does not open two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_layout, "method 'clickPrgDetail'");
    viewOpenLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Same debouncing, so a double tap does not start the detail screen twice.
        target.clickPrgDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendAnalysisFragment target = this.target;
    // A second unbind throws instead of quietly clearing already null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding marks itself used before touching the fragment.
    this.target = null;

    // Nulling the view fields lets the fragment drop its views after they are destroyed.
    target.trendLast7Text = null;
    target.trendMonthText = null;
    target.trendYearText = null;
    target.trendDailyText = null;
    target.trendWeeklyText = null;
    target.trendMonthlyText = null;
    target.preWeek1Text = null;
    target.preWeek1Date = null;
    target.preWeek2Text = null;
    target.preWeek2Date = null;
    target.preMonth1Text = null;
    target.preMonth1Date = null;
    target.trendLast7Img = null;
    target.trendMonthImg = null;
    target.trendYearImg = null;
    target.trendDailyImg = null;
    target.trendWeeklyImg = null;
    target.trendMonthlyImg = null;
    target.cateText = null;
    target.preWeightLayout = null;
    target.openText = null;
    target.titleText = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // fragment reachable.
    viewBtnFilter.setOnClickListener(null);
    viewBtnFilter = null;
    viewOpenLayout.setOnClickListener(null);
    viewOpenLayout = null;
  }
}
