/*
 * Connects LogWaterProgressFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the matching fragment field, and sets click listeners on four layouts
 * that call the fragment's handlers. unbind reverses this by clearing the fields and listeners,
 * and it may run only once per binding. ButterKnife.bind in onCreateView creates this binding, so
 * the fragment reads its view fields only after that call.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.valberen.dietplan.pro.wwpoints.R;

public class LogWaterProgressFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the binding as already
     * cleared.
     */
    private LogWaterProgressFragment target;

    /**
     * The four clickable layouts are kept in fields so that unbind can remove their listeners.
     */
    private View historyLayoutView;

    private View goalLayoutView;

    private View addLayoutView;

    private View settingLayoutView;

    @UiThread
    public LogWaterProgressFragment_ViewBinding(final LogWaterProgressFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has a different type; the quoted text
        // names the field in that error.
        target.waveProgressbar = Utils.findRequiredViewAsType(source, R.id.waveProgressbar, "field 'waveProgressbar'", WaveProgressView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.drink_grid, "field 'gridView'", GridView.class);
        target.cupIconView = Utils.findRequiredViewAsType(source, R.id.cup_size_icon, "field 'cupIconView'", ImageView.class);
        target.cupSizeView = Utils.findRequiredViewAsType(source, R.id.cup_size_value, "field 'cupSizeView'", TextView.class);
        target.totalIntakeView = Utils.findRequiredViewAsType(source, R.id.total_intake_view, "field 'totalIntakeView'", TextView.class);
        // totalView only has its visibility changed, so it is looked up as a plain View without a
        // type check.
        target.totalView = Utils.findRequiredView(source, R.id.total_view, "field 'totalView'");
        target.unitView = Utils.findRequiredViewAsType(source, R.id.unit_view, "field 'unitView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.goal_layout, "method 'clickGoalSetting'");
        goalLayoutView = view;
        // DebouncingOnClickListener drops a click that follows another one too closely, so a quick
        // double tap on a layout reaches the fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickGoalSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.history_layout, "method 'clickHistory'");
        historyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_layout, "method 'clickDrink'");
        addLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickDrink();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_layout, "method 'showDialogCupSetting'");
        settingLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDialogCupSetting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target and clears it first, so a second call finds null and throws instead of
        // clearing twice.
        LogWaterProgressFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.waveProgressbar = null;
        target.gridView = null;
        target.cupIconView = null;
        target.cupSizeView = null;
        target.totalIntakeView = null;
        target.totalView = null;
        target.unitView = null;

        // Removing each listener drops that listener's captured reference to the fragment along
        // with the stored view.
        goalLayoutView.setOnClickListener(null);
        goalLayoutView = null;
        historyLayoutView.setOnClickListener(null);
        historyLayoutView = null;
        addLayoutView.setOnClickListener(null);
        addLayoutView = null;
        settingLayoutView.setOnClickListener(null);
        settingLayoutView = null;
    }
}
