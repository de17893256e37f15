/*
 * Butter Knife view binding for TrendAnalysisFrontFragment. The constructor looks up every view of
 * the inflated trend layout by id and assigns it to the fragment's matching field. unbind later
 * nulls those fields, so the fragment holds no views after its layout is gone. It is created
 * through ButterKnife.bind in the fragment's onCreateView, and its assignments must match the
 * fragment's @BindView declarations.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class TrendAnalysisFrontFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private TrendAnalysisFrontFragment target;

  /**
   * Must run on the UI thread after the layout is inflated. A missing id makes the lookup throw,
   * naming the field in the description string, rather than leaving a null field.
   */
  @UiThread
  public TrendAnalysisFrontFragment_ViewBinding(TrendAnalysisFrontFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts, so a view of the wrong class fails here instead of at
    // first use.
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
    // preWeightLayout is declared as a plain View, so no cast is needed.
    target.preWeightLayout = Utils.findRequiredView(source, R.id.pre_weight_layout, "field 'preWeightLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendAnalysisFrontFragment target = this.target;
    // Clearing target first makes any later unbind call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the views; the fragment must not touch them after this until it
    // is bound again.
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
    target.preWeightLayout = null;
  }
}
