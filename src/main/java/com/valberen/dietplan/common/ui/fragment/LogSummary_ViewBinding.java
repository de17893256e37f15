/*
 * Links LogSummary's annotated fields to views in its inflated layout and wires the left and right
 * date arrows to preDate and nextDate. The constructor looks up every required view, fills the
 * fragment's fields and installs debounced click listeners. unbind reverses all of this: it clears
 * each field, detaches both listeners and forgets the fragment. A second call to unbind throws.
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

public class LogSummary_ViewBinding implements Unbinder {
    private LogSummary target;

    /**
     * Both arrow views are kept only so that unbind can remove their listeners; the fragment has
     * no fields for them.
     */
    private View preDateButton;

    private View nextDateButton;

    @UiThread
    public LogSummary_ViewBinding(LogSummary target, View source) {
        this.target = target;

        View view;
        // chartLayout is looked up as a plain View with no type check. Like every other lookup
        // here, it throws when the id is missing from the layout.
        target.chartLayout = Utils.findRequiredView(source, R.id.chart_layout, "field 'chartLayout'");
        target.dateView = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateView'", TextView.class);
        target.proteinLabelView = Utils.findRequiredViewAsType(source, R.id.ls_protein_label, "field 'proteinLabelView'", TextView.class);
        target.fatLabelView = Utils.findRequiredViewAsType(source, R.id.ls_fat_label, "field 'fatLabelView'", TextView.class);
        target.carbLabelView = Utils.findRequiredViewAsType(source, R.id.ls_carb_label, "field 'carbLabelView'", TextView.class);
        target.calorieLabelView = Utils.findRequiredViewAsType(source, R.id.ls_calorie_label, "field 'calorieLabelView'", TextView.class);
        target.proteinValueView = Utils.findRequiredViewAsType(source, R.id.ls_protein_value, "field 'proteinValueView'", TextView.class);
        target.fatValueView = Utils.findRequiredViewAsType(source, R.id.ls_fat_value, "field 'fatValueView'", TextView.class);
        target.carbValueView = Utils.findRequiredViewAsType(source, R.id.ls_carb_value, "field 'carbValueView'", TextView.class);
        target.calorieValueView = Utils.findRequiredViewAsType(source, R.id.ls_calorie_value, "field 'calorieValueView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.date_left, "method 'preDate'");
        preDateButton = view;
        // The debouncing listener ignores a second click that arrives in quick succession, so one
        // tap moves the date by exactly one day.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preDate();
            }
        });

        // The shared local variable view is reused for the right arrow after the left arrow's
        // reference has been saved in preDateButton.
        view = Utils.findRequiredView(source, R.id.date_right, "method 'nextDate'");
        nextDateButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextDate();
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        LogSummary target = this.target;
        // The target is cleared before the fields, so any later unbind call on this instance fails
        // at the null check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chartLayout = null;
        target.dateView = null;
        target.proteinLabelView = null;
        target.fatLabelView = null;
        target.carbLabelView = null;
        target.calorieLabelView = null;
        target.proteinValueView = null;
        target.fatValueView = null;
        target.carbValueView = null;
        target.calorieValueView = null;

        // Detaching the listeners drops the anonymous listeners' references to the fragment, so
        // the views no longer lead back to it.
        preDateButton.setOnClickListener(null);
        preDateButton = null;

        nextDateButton.setOnClickListener(null);
        nextDateButton = null;


    }
}
