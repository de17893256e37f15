/*
 * Serves a fixed three-page pager of calendar, calendar plan and plan list. The fragments are
 * created once in the constructor and returned by positions 0 to 2.
 */
package com.valberen.dietplan.common.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valberen.dietplan.common.ui.fragment.CalendarFragment;
import com.valberen.dietplan.common.ui.fragment.CalendarPlanFragment;
import com.valberen.dietplan.common.ui.fragment.PlansFragment;

import java.util.ArrayList;
import java.util.List;

public class PlanPagerAdapter extends FragmentStatePagerAdapter {

  private List<Fragment> fragments = new ArrayList<>();

  public PlanPagerAdapter(FragmentManager fm) {
    super(fm);
    fragments.add(new CalendarFragment());
    fragments.add(new CalendarPlanFragment());
    fragments.add(new PlansFragment());
  }

  @Override
  public Fragment getItem(int position) {
    // Returns the same instance on every call; a position outside 0 to 2 throws from the list.
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }
}
