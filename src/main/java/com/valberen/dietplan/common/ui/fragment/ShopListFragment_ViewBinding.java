/*
 * Binds the shopping list fragment's list, placeholder, empty message and filter bar from the
 * inflated layout. Debounced clicks on the placeholder and the add button go to clickPlaceHolder
 * and clickNewItem. The fragment's setup code runs right after bind and uses these fields, so
 * every lookup here must succeed first. unbind nulls the four fields, detaches both listeners and
 * throws if run twice.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.weight.widget.HorizontalListView;
import com.valberen.dietplan.pro.wwpoints.R;

public class ShopListFragment_ViewBinding implements Unbinder {
  private ShopListFragment target;

  private View placeHolderView;

  private View addButton;

  @UiThread
  public ShopListFragment_ViewBinding(final ShopListFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    // The placeholder is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.placeholder, "field 'placeHolder' and method 'clickPlaceHolder'");
    target.placeHolder = view;
    placeHolderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlaceHolder();
      }
    });
    target.emptyMessage = Utils.findRequiredView(source, R.id.empty_msg, "field 'emptyMessage'");
    // Like the other required lookups, this one stops binding with the given description if the
    // view is missing.
    target.filterListView = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'filterListView'", HorizontalListView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'clickNewItem'");
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNewItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.listView = null;
    target.placeHolder = null;
    target.emptyMessage = null;
    target.filterListView = null;

    // The listeners are removed so these views no longer call into the fragment after unbind.
    placeHolderView.setOnClickListener(null);
    placeHolderView = null;
    addButton.setOnClickListener(null);
    addButton = null;
  }
}
