/*
 * Connects a PointBoardFragment's view fields and click handlers to the views of an inflated
 * layout, and releases them again on unbind. The constructor looks up each required view by
 * resource id under the given root view and writes it straight into the fragment's fields. It then
 * gives four views debouncing click listeners that call the fragment's click methods. It keeps the
 * fragment and those four views so that unbind can null every field, detach the listeners and drop
 * its own references. The constructor is marked for the UI thread, and unbind may run only once
 * per instance.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dlazaro66.wheelindicatorview.WheelIndicatorView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.valberen.dietplan.pro.wwpoints.R;

public class PointBoardFragment_ViewBinding implements Unbinder {
    /**
     * Stays set until unbind; null afterwards marks the binding as cleared, which is how unbind
     * rejects a second call.
     */
    private PointBoardFragment target;

    /**
     * The four clickable views are kept only so unbind can remove their listeners.
     */
    private View viewScan;

    private View viewMonthLayout;

    private View viewTarget;

    private View viewChart;

    @UiThread
    public PointBoardFragment_ViewBinding(final PointBoardFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view before it is copied into its own field.
        View view;
        // findRequiredView throws if the id is missing under source, and the quoted text names the
        // field or method in that error; findRequiredViewAsType also casts the view to the given
        // class.
        target.bottomSheet = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
        target.monthIcon = Utils.findRequiredViewAsType(source, R.id.tv_month_icon, "field 'monthIcon'", ImageView.class);
        target.mTextMonthDay = Utils.findRequiredViewAsType(source, R.id.tv_month_day, "field 'mTextMonthDay'", TextView.class);
        target.mTextCurrentDay = Utils.findRequiredViewAsType(source, R.id.tv_current_day, "field 'mTextCurrentDay'", TextView.class);
        target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
        target.mRelativeTool = Utils.findRequiredViewAsType(source, R.id.rl_tool, "field 'mRelativeTool'", FrameLayout.class);
        target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
        target.curBtn = Utils.findRequiredView(source, R.id.fl_current, "field 'curBtn'");
        target.wheelIndicatorView = Utils.findRequiredViewAsType(source, R.id.point_chart, "field 'wheelIndicatorView'", WheelIndicatorView.class);
        target.dailyRemainView = Utils.findRequiredViewAsType(source, R.id.daily_remain, "field 'dailyRemainView'", TextView.class);
        target.dailyTargetView = Utils.findRequiredViewAsType(source, R.id.daily_target, "field 'dailyTargetView'", TextView.class);
        target.weekRemainView = Utils.findRequiredViewAsType(source, R.id.week_remain, "field 'weekRemainView'", TextView.class);
        target.weekTargetView = Utils.findRequiredViewAsType(source, R.id.week_target, "field 'weekTargetView'", TextView.class);
        target.weekProgressBar = Utils.findRequiredViewAsType(source, R.id.week_progress, "field 'weekProgressBar'", ProgressBar.class);
        target.activityRemainView = Utils.findRequiredViewAsType(source, R.id.activity_remain, "field 'activityRemainView'", TextView.class);
        target.activityTargetView = Utils.findRequiredViewAsType(source, R.id.activity_target, "field 'activityTargetView'", TextView.class);
        target.activityProgressBar = Utils.findRequiredViewAsType(source, R.id.activity_progress, "field 'activityProgressBar'", ProgressBar.class);
        target.rolloverRemainView = Utils.findRequiredViewAsType(source, R.id.rollover_remain, "field 'rolloverRemainView'", TextView.class);
        target.rolloverProgressBar = Utils.findRequiredViewAsType(source, R.id.rollover_progress, "field 'rolloverProgressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.month_layout, "method 'clickMonth'");
        viewMonthLayout = view;
        // The debouncing listener drops further clicks that arrive before the current one has been
        // handled, so a double tap calls clickMonth once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMonth();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_scan, "method 'scanQR'");
        viewScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scanQR();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_target, "method 'settingClick'");
        viewTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.settingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_chart, "method 'showChart'");
        viewChart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showChart();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the fragment's fields can still be
        // nulled through it.
        PointBoardFragment target = this.target;
        // A second unbind on the same instance ends here with an exception instead of touching an
        // already cleared fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields lets the old view hierarchy be collected while the fragment
        // object lives on; any fragment code that runs after unbind sees null here.
        target.bottomSheet = null;
        target.monthIcon = null;
        target.mTextMonthDay = null;
        target.mTextCurrentDay = null;
        target.mCalendarView = null;
        target.mRelativeTool = null;
        target.mCalendarLayout = null;
        target.curBtn = null;
        target.wheelIndicatorView = null;
        target.dailyRemainView = null;
        target.dailyTargetView = null;
        target.weekRemainView = null;
        target.weekTargetView = null;
        target.weekProgressBar = null;
        target.activityRemainView = null;
        target.activityTargetView = null;
        target.activityProgressBar = null;
        target.rolloverRemainView = null;
        target.rolloverProgressBar = null;

        // The anonymous listeners capture the final target parameter, so detaching them breaks the
        // reference from each view back to the fragment.
        viewMonthLayout.setOnClickListener(null);
        viewMonthLayout = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewTarget.setOnClickListener(null);
        viewTarget = null;
        viewChart.setOnClickListener(null);
        viewChart = null;
    }
}
