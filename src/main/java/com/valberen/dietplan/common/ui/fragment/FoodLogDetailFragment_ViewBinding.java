/*
 * Connects a FoodLogDetailFragment to its inflated layout. The constructor looks up fourteen
 * TextViews and the nutrition container by resource id and stores them in the fragment's fields.
 * It then attaches tap handlers to three rows, which call the fragment's numClick,
 * showPeriodDialog and clickDate. The three tapped rows are also kept here so unbind can detach
 * their listeners. Construction must happen on the UI thread with a view tree that holds every id,
 * and unbind reverses all of it exactly once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class FoodLogDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private FoodLogDetailFragment target;

  /**
   * Rows that carry click listeners, held only so unbind can remove those listeners.
   */
  private View viewNum;

  private View viewPeriod;

  private View viewDate;

  @UiThread
  public FoodLogDetailFragment_ViewBinding(final FoodLogDetailFragment target, View source) {
    this.target = target;

    View view;
    target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.fa_title, "field 'foodTitleView'", TextView.class);
    target.nurTitleView = Utils.findRequiredViewAsType(source, R.id.fa_nur_title, "field 'nurTitleView'", TextView.class);
    target.periodValueView = Utils.findRequiredViewAsType(source, R.id.fa_period_value, "field 'periodValueView'", TextView.class);
    target.numValueView = Utils.findRequiredViewAsType(source, R.id.fa_num_value, "field 'numValueView'", TextView.class);
    target.servingValueView = Utils.findRequiredViewAsType(source, R.id.fa_serving_value, "field 'servingValueView'", TextView.class);
    target.calValueView = Utils.findRequiredViewAsType(source, R.id.fa_cal_value, "field 'calValueView'", TextView.class);
    target.proteinValueView = Utils.findRequiredViewAsType(source, R.id.fa_protein_value, "field 'proteinValueView'", TextView.class);
    target.carbValueView = Utils.findRequiredViewAsType(source, R.id.fa_carb_value, "field 'carbValueView'", TextView.class);
    target.fatValueView = Utils.findRequiredViewAsType(source, R.id.fa_fat_value, "field 'fatValueView'", TextView.class);
    target.pointsValueView = Utils.findRequiredViewAsType(source, R.id.fa_points_value, "field 'pointsValueView'", TextView.class);
    target.fiberValueView = Utils.findRequiredViewAsType(source, R.id.fa_fiber_value, "field 'fiberValueView'", TextView.class);
    target.sugarValueView = Utils.findRequiredViewAsType(source, R.id.fa_sugar_value, "field 'sugarValueView'", TextView.class);
    target.satFatValueView = Utils.findRequiredViewAsType(source, R.id.fa_sat_fat_value, "field 'satFatValueView'", TextView.class);
    target.dateValueView = Utils.findRequiredViewAsType(source, R.id.fa_date_value, "field 'dateValueView'", TextView.class);
    target.nutritionLayout = Utils.findRequiredView(source, R.id.nutrition_layout, "field 'nutritionLayout'");
    view = Utils.findRequiredView(source, R.id.fa_num, "method 'numClick'");
    viewNum = view;
    // DebouncingOnClickListener ignores a tap that arrives before an earlier tap has finished
    // dispatching, so a quick double tap calls numClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.numClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_period, "method 'showPeriodDialog'");
    viewPeriod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPeriodDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_date, "method 'clickDate'");
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the binding read as cleared before its views are nulled; a
    // second call reaches the check and throws.
    FoodLogDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foodTitleView = null;
    target.nurTitleView = null;
    target.periodValueView = null;
    target.numValueView = null;
    target.servingValueView = null;
    target.calValueView = null;
    target.proteinValueView = null;
    target.carbValueView = null;
    target.fatValueView = null;
    target.pointsValueView = null;
    target.fiberValueView = null;
    target.sugarValueView = null;
    target.satFatValueView = null;
    target.dateValueView = null;
    target.nutritionLayout = null;

    // Each anonymous listener captures target, so a view that outlived this binding would
    // otherwise keep the fragment reachable.
    viewNum.setOnClickListener(null);
    viewNum = null;
    viewPeriod.setOnClickListener(null);
    viewPeriod = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
  }
}
