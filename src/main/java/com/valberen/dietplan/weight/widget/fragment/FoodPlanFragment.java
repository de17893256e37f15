/*
 * Shows a tabbed pager of pages. onCreateView inflates the layout and passes it to setupViews.
 * setupViews attaches an ArticlePagerAdapter to the ViewPager, links the TabLayout to that pager
 * and tints the tab bar from the saved theme setting. It then turns off all-caps styling on the
 * tab labels.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.adapter.ArticlePagerAdapter;

public class FoodPlanFragment extends Fragment {

  private ViewPager viewPager;
  private ArticlePagerAdapter pagerAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.food_plan_layout, container, false);

    setupViews(root);

    return root;
  }

  private void setupViews(View root){
    // The child fragment manager makes the pager's page fragments belong to this fragment rather
    // than to the activity.
    pagerAdapter = new ArticlePagerAdapter(getActivity(), this.getChildFragmentManager());

    viewPager = (ViewPager) root.findViewById(R.id.viewpager);
    viewPager.setAdapter(pagerAdapter);

    TabLayout tabLayout = (TabLayout) root.findViewById(R.id.tabLayout);
    // setupWithViewPager builds the tabs from the adapter, so it must come after setAdapter;
    // disableTabCaps runs last because it needs those tab views to exist.
    tabLayout.setupWithViewPager(viewPager);
    // The theme index comes from the "PARAM_THEME" setting, with 0 used when nothing is stored.
    tabLayout.setBackgroundColor(ThemeUtils.getPrimaryColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)));

    viewPager.setCurrentItem(0);
    // Keeps up to three pages on each side of the current one alive, so swiping back does not
    // rebuild them.
    viewPager.setOffscreenPageLimit(3);

    disableTabCaps(tabLayout);
  }

  /**
   * Walks the TabLayout's internal views: the first child is taken as the strip of tabs and each
   * tab as a ViewGroup, and every TextView inside gets caps off plus shared styling. If the
   * structure differs, the cast failure is caught and logged, and the tabs keep their default
   * look.
   */
  private void disableTabCaps(TabLayout tabLayout) {
    try {
      ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
      int tabsCount = tabStrip.getChildCount();

      for (int j = 0; j < tabsCount; j++) {
        ViewGroup tabViewGroup = (ViewGroup) tabStrip.getChildAt(j);
        int tabChildsCount = tabViewGroup.getChildCount();

        for (int i = 0; i < tabChildsCount; i++) {
          View tabViewChild = tabViewGroup.getChildAt(i);
          if (tabViewChild instanceof TextView) {
            ((TextView) tabViewChild).setAllCaps(false);

            ViewUtils.styleText(tabViewChild);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
