/*
 * Builds the change screen as a tab bar over a ViewPager. An InputSummaryFragment weight page is
 * always shown, plus a DoneInputFragment fat page when the latest weight has a positive fat value.
 * Unlike the analysis screen, no goal plan or preference is checked here. The bar takes the accent
 * colour of the theme stored under PARAM_THEME and is hidden when only one page remains.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.dao.WeightRepository;
import com.valberen.dietplan.weight.model.Weight;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.widget.adapter.ContentPagerAdapter;

public class ChangeMainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.done_change_main, container, false);

        // init tabs layout
        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(ThemeUtils.getAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)));

        //init weight tab
        final TabLayout.Tab weightTab = tabLayout.newTab().setText(R.string.label_weight);
        weightTab.setTag(Weight.COL_WEIGHT);
        tabLayout.addTab(weightTab);
        //set tab text color
        tabLayout.setTabTextColors(ThemeUtils.getLightAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0)), Color.WHITE);

        ContentPagerAdapter adapter = new ContentPagerAdapter(getChildFragmentManager());

        // A null latest weight leaves only the weight page.
        Weight weight = WeightRepository.getLatestWeight();
        adapter.addFragment(new InputSummaryFragment(), getString(R.string.label_weight));

        //check fat value

        if (weight != null && weight.getFat() > 0) {
            //init fat tab
            final TabLayout.Tab fatTab = tabLayout.newTab().setText(R.string.label_fat);
            fatTab.setTag(Weight.COL_FAT);
            tabLayout.addTab(fatTab);
            adapter.addFragment(new DoneInputFragment(), getString(R.string.label_fat));
        }

        //check muscle value

        if (weight != null && weight.getMuscle() > 0) {
            //init muscle tab
            final TabLayout.Tab musTab = tabLayout.newTab().setText(R.string.label_muscle);
            musTab.setTag(Weight.COL_MUSCLE);
            tabLayout.addTab(musTab);
        }

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);

        // An offscreen limit equal to the tab count keeps every created page in memory while
        // swiping.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        viewPager.setCurrentItem(0);
        // Rebuilds the tabs from the adapter's pages and titles, and keeps tab selection and pager
        // position in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // With no fat value there is one tab, so the bar is GONE.
        tabLayout.setVisibility(tabLayout.getTabCount() > 1 ? View.VISIBLE : View.GONE);
        return view;
    }

}
