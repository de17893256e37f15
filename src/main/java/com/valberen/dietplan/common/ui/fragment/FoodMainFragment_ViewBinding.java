/*
 * Fills FoodMainFragment's pager and tabLayout fields from the inflated view by id. It fails with
 * IllegalStateException if either id is missing or has the wrong view type. unbind clears both
 * fields and throws if called a second time.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valberen.dietplan.pro.wwpoints.R;

public class FoodMainFragment_ViewBinding implements Unbinder {
  private FoodMainFragment target;

  @UiThread
  public FoodMainFragment_ViewBinding(FoodMainFragment target, View source) {
    this.target = target;

    // Both fields must be set here before onCreateView uses the pager.
    target.pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabLayout = null;
  }
}
