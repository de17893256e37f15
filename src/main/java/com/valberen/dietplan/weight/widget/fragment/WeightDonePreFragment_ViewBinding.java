/*
 * Assigns WeightDonePreFragment's six projection TextViews and its pre_weight_layout view from the
 * inflated layout when ButterKnife.bind runs. unbind clears those fields again. No click listeners
 * are attached here, because the continue row is wired by the fragment itself.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class WeightDonePreFragment_ViewBinding implements Unbinder {
    private WeightDonePreFragment target;

    @UiThread
    public WeightDonePreFragment_ViewBinding(WeightDonePreFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and
        // the message names the field.
        target.preWeek1Text = Utils.findRequiredViewAsType(source, R.id.pre_week_1_value, "field 'preWeek1Text'", TextView.class);
        target.preWeek1Date = Utils.findRequiredViewAsType(source, R.id.pre_week_1_date, "field 'preWeek1Date'", TextView.class);
        target.preWeek2Text = Utils.findRequiredViewAsType(source, R.id.pre_week_2_value, "field 'preWeek2Text'", TextView.class);
        target.preWeek2Date = Utils.findRequiredViewAsType(source, R.id.pre_week_2_date, "field 'preWeek2Date'", TextView.class);
        target.preMonth1Text = Utils.findRequiredViewAsType(source, R.id.pre_month_1_value, "field 'preMonth1Text'", TextView.class);
        target.preMonth1Date = Utils.findRequiredViewAsType(source, R.id.pre_month_1_date, "field 'preMonth1Date'", TextView.class);
        target.preLayout = Utils.findRequiredView(source, R.id.pre_weight_layout, "field 'preLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WeightDonePreFragment target = this.target;
        // Only the first unbind succeeds; later calls throw because target was cleared by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the detached views be released while the fragment instance lives
        // on.
        target.preWeek1Text = null;
        target.preWeek1Date = null;
        target.preWeek2Text = null;
        target.preWeek2Date = null;
        target.preMonth1Text = null;
        target.preMonth1Date = null;
        target.preLayout = null;
    }
}
