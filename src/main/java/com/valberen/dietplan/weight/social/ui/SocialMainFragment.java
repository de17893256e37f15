/*
 * Builds the social home screen: a ViewPager filled by a ResourcePagerAdapter and linked to a
 * themed TabLayout. setupPager must run before setupTabs, which uses the pager it finds. The main
 * view is shown only after the tabs are set up.
 */
package com.valberen.dietplan.weight.social.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.dietplan.pro.wwpoints.R;
import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.ViewUtils;

public class SocialMainFragment extends Fragment {
	@BindView(R.id.main)
	View mainView;
	@BindView(R.id.tabLayout)
	TabLayout tabLayout;

	private ViewPager viewPager;
	private ResourcePagerAdapter pagerAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.social_home, container, false);
		ButterKnife.bind(this, rootView);

		setupPager(rootView);
		setupTabs();
		return rootView;
	}

	private void setupPager(View rootView) {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// Keeping two pages alive on each side stops neighbouring pages from being rebuilt when
		// the user swipes.
		viewPager.setOffscreenPageLimit(2);
	}

	private void setupTabs() {
		pagerAdapter = new ResourcePagerAdapter(getContext(), getChildFragmentManager());

		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		int lightAccent = ThemeUtils.getLightAccentColor(AppUtils.getInt(getActivity(), "PARAM_THEME", 0));
		// Unselected tab text uses the theme's light accent color, and the selected tab uses
		// white.
		tabLayout.setTabTextColors(lightAccent, Color.WHITE);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setBackgroundColor(ThemeUtils.getPrimaryColor(AppUtils.getInt(getContext(),
				"PARAM_THEME", 0)));
		// A single page hides the tab bar.
		tabLayout.setVisibility(pagerAdapter.getCount()==1 ? View.GONE : View.VISIBLE);

		// Styling runs after setupWithViewPager because the tab views exist only once the pager
		// has filled the tabs.
		styleTabs(tabLayout);
		mainView.setVisibility(View.VISIBLE);
	}

	private void styleTabs(TabLayout tabLayout) {
		try {
			// The tab strip is assumed to be the TabLayout's first child, holding one ViewGroup
			// per tab; a different structure makes a cast fail, and the catch ends the styling.
			ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
			int tCount = slidingTabStrip.getChildCount();
			for (int i = 0; i < tCount; i++) {
				ViewGroup vg = (ViewGroup) slidingTabStrip.getChildAt(i);
				int tabChildCount = vg.getChildCount();
				for (int j = 0; j < tabChildCount; j++) {
					View tabViewChild = vg.getChildAt(j);
					if (tabViewChild instanceof TextView) {
						((TextView) tabViewChild).setAllCaps(false);
						((TextView) tabViewChild).setTextColor(Color.WHITE);
						ViewUtils.styleTitle(tabViewChild);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

}
