/*
 * Hosts a three-page pager that cannot be swiped and is switched only by three radio buttons: day
 * shows page 0, week page 1 and plan page 2. Day is checked at creation to match the pager's first
 * page. The fragment is registered on EventBus between onStart and onStop.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.dietplan.common.ui.adapter.PlanPagerAdapter;
import com.valberen.dietplan.common.ui.event.CountEvent;
import com.valberen.dietplan.weight.widget.NonSwipeableViewPager;
import com.valberen.dietplan.common.util.FontManager;
import com.valberen.dietplan.pro.wwpoints.R;

import de.greenrobot.event.EventBus;

public class CalendarMainFragment extends Fragment {
    @BindView(R.id.week)
    RadioButton btnWeek;
    @BindView(R.id.day)
    RadioButton btnDay;
    @BindView(R.id.plan)
    RadioButton btnPlan;
    @BindView(R.id.vpPager)
    NonSwipeableViewPager pager;
    private PlanPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_calendar_main, container, false);
        ButterKnife.bind(this, rootView);

        pagerAdapter = new PlanPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two neighbours a three-page pager needs, so no page is
        // destroyed when switching.
        pager.setOffscreenPageLimit(3);

        // Day is checked to match page 0, the pager's initial item.
        btnDay.setChecked(true);

        FontManager.applyMuseoSlab(btnDay);
        FontManager.applyMuseoSlab(btnWeek);
        FontManager.applyMuseoSlab(btnPlan);

        return rootView;
    }

    @OnClick(R.id.day)
    public void clickDay() {
        pager.setCurrentItem(0);
    }

    @OnClick(R.id.week)
    public void clickWeek() {
        pager.setCurrentItem(1);
    }

    @OnClick(R.id.plan)
    public void clickPlan() {
        pager.setCurrentItem(2);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus rejects a subscriber with no event handler method, so this handler makes
     * registration possible. CountEvent events are received and ignored here.
     */
    public void onEventMainThread(CountEvent event) {
    }
}
