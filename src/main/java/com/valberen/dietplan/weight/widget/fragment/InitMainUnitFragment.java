/*
 * Shows and changes the weight unit (kg, lb, st) and height unit (cm, in), which are stored as
 * ints under the keys UNIT_WEIGHT and UNIT_HEIGHT. highlightSelectedUnits reads both settings and
 * gives the chosen option in each group the yellow circle background and the others a white
 * border. Each click handler passes its view id to selectUnit, which saves the choice, reloads
 * UnitUtils, posts IndexEvent(1) so listeners such as InitMainGoalFragment redraw in the new unit,
 * and repaints the highlights.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.IndexEvent;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.UnitUtils;

import de.greenrobot.event.EventBus;

public class InitMainUnitFragment extends Fragment {

    @BindView(R.id.w_kg)
    View wKgLayout;
    @BindView(R.id.w_lb)
    View wLbLayout;
    @BindView(R.id.w_st)
    View wStLayout;
    @BindView(R.id.h_cm)
    View hCmLayout;
    @BindView(R.id.h_in)
    View hInLayout;

    public InitMainUnitFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.init_main_unit, container, false);
        ButterKnife.bind(this, view);
        highlightSelectedUnits();
        return view;
    }

    /**
     * If a setting is missing, kg and cm count as selected. A stored value that matches no option
     * leaves every circle in its group with the white border.
     */
    private void highlightSelectedUnits() {
        int weightUnit = AppUtils.getInt(getActivity(), "UNIT_WEIGHT", UnitUtils.WEIGHT_KG);
        int heightUnit = AppUtils.getInt(getActivity(), "UNIT_HEIGHT", UnitUtils.HEIGHT_CM);

        // Each line tests its own option, so exactly one circle per group is yellow whenever the
        // stored value matches one of them.
        wKgLayout.setBackgroundResource(weightUnit == UnitUtils.WEIGHT_KG ? R.drawable.bk_chart_circle_yellow : R.drawable.bk_circle_border_white);
        wLbLayout.setBackgroundResource(weightUnit == UnitUtils.WEIGHT_LB ? R.drawable.bk_chart_circle_yellow : R.drawable.bk_circle_border_white);
        wStLayout.setBackgroundResource(weightUnit == UnitUtils.WEIGHT_ST ? R.drawable.bk_chart_circle_yellow : R.drawable.bk_circle_border_white);

        hCmLayout.setBackgroundResource(heightUnit == UnitUtils.HEIGHT_CM ? R.drawable.bk_chart_circle_yellow : R.drawable.bk_circle_border_white);
        hInLayout.setBackgroundResource(heightUnit == UnitUtils.HEIGHT_IN ? R.drawable.bk_chart_circle_yellow : R.drawable.bk_circle_border_white);
    }

    @OnClick(R.id.w_kg)
    public void clickKg() {
        selectUnit(R.id.w_kg);
    }

    @OnClick(R.id.w_lb)
    public void clickLb() {
        selectUnit(R.id.w_lb);
    }

    @OnClick(R.id.w_st)
    public void clickSt() {
        selectUnit(R.id.w_st);
    }

    @OnClick(R.id.h_cm)
    public void clickCm() {
        selectUnit(R.id.h_cm);
    }

    @OnClick(R.id.h_in)
    public void clickIn() {
        selectUnit(R.id.h_in);
    }

    /**
     * Writes only the group the id belongs to, so choosing lb leaves the height unit untouched. An
     * id matching no branch writes nothing, but the reload, event and repaint still run.
     */
    private void selectUnit(int unitId) {
        if (unitId == R.id.w_kg)
            AppUtils.putInt(getActivity(), "UNIT_WEIGHT", UnitUtils.WEIGHT_KG);
        else if (unitId == R.id.w_lb)
            AppUtils.putInt(getActivity(), "UNIT_WEIGHT", UnitUtils.WEIGHT_LB);
        else if (unitId == R.id.w_st)
            AppUtils.putInt(getActivity(), "UNIT_WEIGHT", UnitUtils.WEIGHT_ST);
        else if (unitId == R.id.h_cm)
            AppUtils.putInt(getActivity(), "UNIT_HEIGHT", UnitUtils.HEIGHT_CM);
        else if (unitId == R.id.h_in)
            AppUtils.putInt(getActivity(), "UNIT_HEIGHT", UnitUtils.HEIGHT_IN);

        // Reloading before posting the event ensures that subscribers calling
        // UnitUtils.getWeightUnit see the newly chosen unit.
        UnitUtils.reloadUnits(getActivity());
        EventBus.getDefault().post(new IndexEvent(1));

        // Repaints from the saved settings rather than the clicked id, so the display matches what
        // was actually stored.
        highlightSelectedUnits();
    }
}
