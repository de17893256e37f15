/*
 * Lets the user page through templates and apply one. Each page is a fragment registered with a
 * title key. The title text shows a 1-based page number, the arrow buttons step between pages
 * within bounds, and a circle indicator tracks the pager. Apply saves the current page's title key
 * through HomeFragmentFactory, then restarts the app after a short delay.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.util.HomeFragmentFactory;
import com.valberen.dietplan.weight.widget.adapter.ContentPagerAdapter;
import com.valberen.dietplan.weight.widget.pager.CirclePageIndicator;

public class TemplatePagerFragment extends Fragment {

    private TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_main, container, false);
        titleText = (TextView)view.findViewById(R.id.name_template);
        // Starts at 1 to match setCurrentItem(0) below, because the page listener is added only
        // after that call.
        titleText.setText(getString(R.string.label_view_template) + " 1");
        ContentPagerAdapter adapter = new ContentPagerAdapter(getChildFragmentManager());
        // The title given here is what apply saves, so it serves as the template's key. One page,
        // TEMP_DEFAULT, is registered.
        adapter.addFragment(new WeightDashboardFragment(), "TEMP_DEFAULT");

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so page 0 shows 1 and page 1 shows 2.
                titleText.setText(getString(R.string.label_view_template) + " " + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CirclePageIndicator indicator =(CirclePageIndicator) view.findViewById(R.id.indicator);
        indicator.setFillColor(Color.RED);

        indicator.setViewPager(viewPager);

        view.findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the single page here, item 0 saves the title TEMP_DEFAULT.
                HomeFragmentFactory.saveTemplate(getActivity(), adapter.getPageTitle(viewPager.getCurrentItem()).toString());

                // relaunch the app so the chosen template is applied
                final Context appContext = getActivity().getApplicationContext();
                // The application context is read now, while getActivity() is still attached. The
                // Handler is built on the click's thread, the main thread, and runs the restart
                // 500 ms later. NEW_TASK with CLEAR_TASK starts the launch activity in a fresh
                // task, and System.exit(0) then ends the current process.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    Intent launchIntent = appContext.getPackageManager()
                            .getLaunchIntentForPackage(appContext.getPackageName());
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        appContext.startActivity(launchIntent);
                    System.exit(0);
                    }
                }, 500);

            }
        });
        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last page. With one page, neither arrow moves.
                if (viewPager.getCurrentItem() < adapter.getCount() - 1)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() > 0)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        return view;
    }
}
