/*
 * Connects MeasureChartFragment to its inflated layout. The constructor looks up each view by id
 * and assigns it to the matching fragment field. For clickable views, it also installs a
 * debouncing listener that calls the fragment's handler. References to the clickable views are
 * kept here so that unbind can detach their listeners after clearing the fragment's fields. The
 * constructor runs once per inflated view, from ButterKnife.bind in onCreateView, and unbind runs
 * from onDestroyView.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class MeasureChartFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind clears it and uses it to detect a repeated call.
   */
  private MeasureChartFragment target;

  /**
   * Clickable views are held only so that unbind can remove their listeners.
   */
  private View dateBtnView;

  private View cateDateTextView;

  private View cateWeekTextView;

  private View cateMonthTextView;

  private View cateYearTextView;

  private View dateLeftView;

  private View dateRightView;

  private View chartTypeLayout;

  @UiThread
  public MeasureChartFragment_ViewBinding(final MeasureChartFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method that need the view.
    view = Utils.findRequiredView(source, R.id.date_btn, "field 'dateLayoutView' and method 'clickDate'");
    target.dateLayoutView = view;
    dateBtnView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so the handler runs once for
    // them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDate();
      }
    });
    // findRequiredViewAsType also checks the view's class and throws if it is not a LinearLayout.
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chart_content, "field 'chartContainer'", LinearLayout.class);
    target.cateWeekView = Utils.findRequiredView(source, R.id.cate_week_layout, "field 'cateWeekView'");
    target.cateMonthView = Utils.findRequiredView(source, R.id.cate_month_layout, "field 'cateMonthView'");
    target.cateYearView = Utils.findRequiredView(source, R.id.cate_year_layout, "field 'cateYearView'");
    view = Utils.findRequiredView(source, R.id.cate_date_text, "field 'dateByText' and method 'clickDateBy'");
    // The same view is cast to TextView for the field and kept as a plain View for the listener.
    target.dateByText = Utils.castView(view, R.id.cate_date_text, "field 'dateByText'", TextView.class);
    cateDateTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDateBy();
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_week_text, "field 'weekByText' and method 'clickWeekBy'");
    target.weekByText = Utils.castView(view, R.id.cate_week_text, "field 'weekByText'", TextView.class);
    cateWeekTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickWeekBy();
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_month_text, "field 'monthByText' and method 'clickMonthBy'");
    target.monthByText = Utils.castView(view, R.id.cate_month_text, "field 'monthByText'", TextView.class);
    cateMonthTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickMonthBy();
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_year_text, "field 'yearByText' and method 'clickYearBy'");
    target.yearByText = Utils.castView(view, R.id.cate_year_text, "field 'yearByText'", TextView.class);
    cateYearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickYearBy();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_left, "field 'leftBtn' and method 'clickDatePre'");
    // The arrows are stored as plain Views; computeDateRange enables or disables them.
    target.leftBtn = view;
    dateLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_right, "field 'rightBtn' and method 'clickDateNext'");
    target.rightBtn = view;
    dateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDateNext();
      }
    });
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateView'", TextView.class);
    target.dateDetailView = Utils.findRequiredViewAsType(source, R.id.date_detail_text, "field 'dateDetailView'", TextView.class);
    target.chartTypeTextView = Utils.findRequiredViewAsType(source, R.id.chart_type_text, "field 'chartTypeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chart_type_layout, "field 'chartTypeLayoutView' and method 'clickChartType'");
    target.chartTypeLayoutView = view;
    chartTypeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickChartType();
      }
    });
    // date_layout has no handler; the fragment only toggles its visibility.
    target.dateContainerLayoutView = Utils.findRequiredView(source, R.id.date_layout, "field 'dateContainerLayoutView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasureChartFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first, so it keeps no reference to the destroyed views.
    target.dateLayoutView = null;
    target.chartContainer = null;
    target.cateWeekView = null;
    target.cateMonthView = null;
    target.cateYearView = null;
    target.dateByText = null;
    target.weekByText = null;
    target.monthByText = null;
    target.yearByText = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.dateView = null;
    target.dateDetailView = null;
    target.chartTypeTextView = null;
    target.chartTypeLayoutView = null;
    target.dateContainerLayoutView = null;

    // Each listener is detached before its reference is dropped, so the views no longer call into
    // the fragment.
    dateBtnView.setOnClickListener(null);
    dateBtnView = null;
    cateDateTextView.setOnClickListener(null);
    cateDateTextView = null;
    cateWeekTextView.setOnClickListener(null);
    cateWeekTextView = null;
    cateMonthTextView.setOnClickListener(null);
    cateMonthTextView = null;
    cateYearTextView.setOnClickListener(null);
    cateYearTextView = null;
    dateLeftView.setOnClickListener(null);
    dateLeftView = null;
    dateRightView.setOnClickListener(null);
    dateRightView = null;
    chartTypeLayout.setOnClickListener(null);
    chartTypeLayout = null;
  }
}
