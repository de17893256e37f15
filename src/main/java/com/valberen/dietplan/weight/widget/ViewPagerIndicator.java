package com.valberen.dietplan.weight.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.valberen.dietplan.weight.widget.pager.CirclePageIndicator;

/**
 * Dot indicator for the setup pager; it is the CirclePageIndicator under the name its layout uses.
 */
public class ViewPagerIndicator extends CirclePageIndicator {

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setViewPager(viewPager);
    }
}
