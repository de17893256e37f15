/*
 * Connects the views of the custom weight-analysis layout to the fields of a
 * WeightAnalyzeCustomFragment, and routes taps on five layouts (period, category, date, previous
 * date, next date) to the fragment's handler methods. The constructor does all lookups and
 * listener wiring at once and fails on the first id that is absent or has the wrong view type.
 * unbind undoes both halves: it nulls every fragment field and detaches the five listeners. Each
 * instance can be unbound once; after unbind the target reference is gone and a second call
 * throws.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.CTextView;
import com.valberen.dietplan.weight.widget.ITextViewBold;

public class WeightAnalyzeCustomFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value here is how a later call knows the bindings are
   * already released.
   */
  private WeightAnalyzeCustomFragment target;

  /**
   * This field and the four View fields below hold the clickable views a second time, untyped, so
   * that unbind can still remove their listeners after it has nulled the fragment's own fields.
   */
  private View periodClickView;

  private View categoryClickView;

  private View dateClickView;

  private View dateLeftClickView;

  private View dateRightClickView;

  /**
   * Each lookup throws if the id is missing from source or if the view has a different type; the
   * quoted text names the field and handler in that error. This must run on the main thread
   * because it installs click listeners on live views.
   */
  @UiThread
  public WeightAnalyzeCustomFragment_ViewBinding(final WeightAnalyzeCustomFragment target,
      View source) {
    this.target = target;

    View view;
    target.periodText = Utils.findRequiredViewAsType(source, R.id.text_period, "field 'periodText'", TextView.class);
    // Each tappable view is fetched untyped first and cast afterwards, because the same instance
    // is stored both as a fragment field and as a listener holder here.
    view = Utils.findRequiredView(source, R.id.period, "field 'periodView' and method 'clickPeriod'");
    target.periodView = Utils.castView(view, R.id.period, "field 'periodView'", LinearLayout.class);
    periodClickView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so a quick double tap calls clickPeriod once. The anonymous class captures target,
    // which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cate_filter, "field 'cateView' and method 'clickCategory'");
    target.cateView = Utils.castView(view, R.id.layout_cate_filter, "field 'cateView'", LinearLayout.class);
    categoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickCategory();
      }
    });
    // Plain display views like this one get no listener, so they need no entry among the click
    // holders.
    target.cateText = Utils.findRequiredViewAsType(source, R.id.cate, "field 'cateText'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateView'", TextView.class);
    target.yearView = Utils.findRequiredViewAsType(source, R.id.text_year, "field 'yearView'", TextView.class);
    // The date layout, its left arrow and its right arrow follow the same pattern and call
    // showDateDialog, clickDatePre and clickDateNext respectively.
    view = Utils.findRequiredView(source, R.id.date_layout, "field 'dateLayout' and method 'showDateDialog'");
    target.dateLayout = Utils.castView(view, R.id.date_layout, "field 'dateLayout'", LinearLayout.class);
    dateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDateDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_left, "field 'dateLeft' and method 'clickDatePre'");
    target.dateLeft = Utils.castView(view, R.id.date_left, "field 'dateLeft'", LinearLayout.class);
    dateLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_right, "field 'dateRight' and method 'clickDateNext'");
    target.dateRight = Utils.castView(view, R.id.date_right, "field 'dateRight'", LinearLayout.class);
    dateRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDateNext();
      }
    });
    // Every view bound from here on is a text or frame view for the progress and weight summaries,
    // and none of them receives a click handler.
    target.titleProgerss = Utils.findRequiredViewAsType(source, R.id.title_progerss, "field 'titleProgerss'", ITextViewBold.class);
    target.chgTotal = Utils.findRequiredViewAsType(source, R.id.chg_total, "field 'chgTotal'", CTextView.class);
    target.chgDaily = Utils.findRequiredViewAsType(source, R.id.chg_daily, "field 'chgDaily'", CTextView.class);
    target.chgWeekly = Utils.findRequiredViewAsType(source, R.id.chg_weekly, "field 'chgWeekly'", CTextView.class);
    target.chgWeeklyLayout = Utils.findRequiredViewAsType(source, R.id.chg_weekly_layout, "field 'chgWeeklyLayout'", FrameLayout.class);
    target.chgMonthly = Utils.findRequiredViewAsType(source, R.id.chg_monthly, "field 'chgMonthly'", CTextView.class);
    target.chgMonthlyLayout = Utils.findRequiredViewAsType(source, R.id.chg_monthly_layout, "field 'chgMonthlyLayout'", FrameLayout.class);
    target.chgYearly = Utils.findRequiredViewAsType(source, R.id.chg_yearly, "field 'chgYearly'", CTextView.class);
    target.chgYearlyLayout = Utils.findRequiredViewAsType(source, R.id.chg_yearly_layout, "field 'chgYearlyLayout'", FrameLayout.class);
    target.titleWeight = Utils.findRequiredViewAsType(source, R.id.title_weight, "field 'titleWeight'", ITextViewBold.class);
    target.weightStart = Utils.findRequiredViewAsType(source, R.id.weight_start, "field 'weightStart'", CTextView.class);
    target.weightEnd = Utils.findRequiredViewAsType(source, R.id.weight_end, "field 'weightEnd'", CTextView.class);
    target.weightHigh = Utils.findRequiredViewAsType(source, R.id.weight_high, "field 'weightHigh'", CTextView.class);
    target.weightLow = Utils.findRequiredViewAsType(source, R.id.weight_low, "field 'weightLow'", CTextView.class);
    target.weightAvg = Utils.findRequiredViewAsType(source, R.id.weight_avg, "field 'weightAvg'", CTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightAnalyzeCustomFragment target = this.target;
    // A second call to unbind fails here instead of nulling fields of a fragment that may have
    // been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference first makes the check above fail on any later call.
    this.target = null;

    target.periodText = null;
    target.periodView = null;
    target.cateView = null;
    target.cateText = null;
    target.dateView = null;
    target.yearView = null;
    target.dateLayout = null;
    target.dateLeft = null;
    target.dateRight = null;
    target.titleProgerss = null;
    target.chgTotal = null;
    target.chgDaily = null;
    target.chgWeekly = null;
    target.chgWeeklyLayout = null;
    target.chgMonthly = null;
    target.chgMonthlyLayout = null;
    target.chgYearly = null;
    target.chgYearlyLayout = null;
    target.titleWeight = null;
    target.weightStart = null;
    target.weightEnd = null;
    target.weightHigh = null;
    target.weightLow = null;
    target.weightAvg = null;

    // Removing each listener breaks the link from the view back to the fragment that the anonymous
    // listener holds, so the views no longer keep the fragment reachable.
    periodClickView.setOnClickListener(null);
    periodClickView = null;
    categoryClickView.setOnClickListener(null);
    categoryClickView = null;
    dateClickView.setOnClickListener(null);
    dateClickView = null;
    dateLeftClickView.setOnClickListener(null);
    dateLeftClickView = null;
    dateRightClickView.setOnClickListener(null);
    dateRightClickView = null;
  }
}
