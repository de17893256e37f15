/*
 * Builds a recipe detail screen: a collapsing toolbar with a cover image over three tabs, an
 * introduction web page, a diet plan and recipes. All three receive the same recipe id.
 * setRecipeId must be called before the view is created, because the id is joined into the cover
 * and page addresses and passed to the child fragments. Without it they get the text "null".
 * Selecting a page posts ItemEvent id 4 with the page index, and the toolbar colours follow the
 * stored theme.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.activity.event.ItemEvent;
import com.valberen.dietplan.weight.discover.ui.RecipeFragment;
import com.valberen.dietplan.weight.util.AppUtils;
import com.valberen.dietplan.weight.util.ThemeUtils;
import com.valberen.dietplan.weight.util.ViewUtils;
import com.valberen.dietplan.weight.widget.fragment.plan.DietPlanDetailFragment;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecipeDetailFragment2 extends Fragment {
	private String recipeId;
	private ViewPager viewPager;
	private Toolbar toolbar;

	public RecipeDetailFragment2() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View view = inflater.inflate(R.layout.mp_main_layout, container,
				false);

		this.toolbar = view.findViewById(R.id.toolbar);
		// Navigation closes the whole host activity, not just this fragment.
		this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		viewPager = view.findViewById(R.id.viewpager);
		// The adapter is attached before setupWithViewPager, so the tabs are created from the page
		// titles.
		setupViewPager(viewPager);
		ImageView imageView = view.findViewById(R.id.cover);
		// The cover is fetched from a remote address built from recipeId.
		Picasso.with(getContext())
				.load("http://storage.example/recipe/"
						+ recipeId + ".jpg").placeholder(R.drawable.placeholder)
				.into(imageView);
		TabLayout tabLayout = view.findViewById(R.id.tabLayout);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setBackgroundColor(Color.TRANSPARENT);
		// Fixed mode gives the three tabs equal widths.
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		viewPager.setCurrentItem(0);
		// With three pages, a limit of 2 keeps both other pages alive, so switching tabs does not
		// recreate the web page or the lists.
		viewPager.setOffscreenPageLimit(2);
		viewPager
				.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						// The page index travels in count. For example, selecting the recipe tab
						// posts count 2.
						ItemEvent event = new ItemEvent(4);
						event.setCount(position);
						EventBus.getDefault().post(event);
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

		// Styling runs after setupWithViewPager, once the tab views exist.
		styleTabs(tabLayout);

		CollapsingToolbarLayout collapsingToolbar = view
				.findViewById(R.id.collapsing_toolbar);
		// Disabling the collapsing title stops the layout from drawing its own title.
		collapsingToolbar.setTitleEnabled(false);
		int theme = AppUtils.getInt(getActivity(), "PARAM_THEME", 0);
		int color = ThemeUtils.getPrimaryColor(theme);
		collapsingToolbar.setContentScrimColor(color);
		collapsingToolbar.setStatusBarScrimColor(color);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The close icon is reapplied on every resume.
		toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
	}

	/**
	 * This walks TabLayout's view tree: its first child is the tab strip, and each strip child is
	 * one tab. Any TextView inside a tab is set to mixed case and styled. If that tree differs,
	 * the cast fails and the error is only printed.
	 */
	private void styleTabs(TabLayout tabLayout) {
		try {
			ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);

			for (int i = 0; i < slidingTabStrip.getChildCount(); i++) {
				ViewGroup vg = (ViewGroup) slidingTabStrip.getChildAt(i);

				for (int j = 0; j < vg.getChildCount(); j++) {
					View tabViewChild = vg.getChildAt(j);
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

	private void setupViewPager(ViewPager viewPager) {
		// The child fragment manager ties the page fragments to this fragment's lifecycle.
		TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());

		ArticleWebFragment webFragment = new ArticleWebFragment();
		webFragment
				.setUrl("http://storage.example/inner_site/"
				 + recipeId + ".html");
		// The order of addPage calls fixes tab order and page index: introduction 0, diet plan 1,
		// recipe 2.
		adapter.addPage(webFragment, getString(R.string.title_introduction));

		DietPlanDetailFragment planFragment = new DietPlanDetailFragment();
		planFragment.setPlanId(recipeId);
		adapter.addPage(planFragment, getString(R.string.title_diet_plan));

		RecipeFragment fragment = new RecipeFragment();
		fragment.setCategoryId(recipeId);

		adapter.addPage(fragment, getString(R.string.label_recipe));

		viewPager.setAdapter(adapter);
	}

	// Tab pager adapter
	class TabPagerAdapter extends FragmentPagerAdapter {

		/**
		 * fragments and titles are parallel lists kept aligned only by addPage.
		 */
		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private final List<String> titles = new ArrayList<String>();

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * All pages are added before setAdapter, so the pager sees the final count without a
		 * change notification.
		 */
		public void addPage(Fragment fragment, String title) {
			this.fragments.add(fragment);
			this.titles.add(title);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

	/**
	 * The id must be set before onCreateView, which uses it for the cover, the web page and both
	 * child fragments.
	 */
	public void setRecipeId(String recipeId) {
		this.recipeId = recipeId;
	}
}
