/*
 * Connects ItemRecipeListFragment's view fields and its three click handlers to views found by id,
 * and undoes all of it in unbind. The category selector and the favorites button are each both a
 * field and a click target, so one lookup is saved and used for both. The search button only gets
 * a click handler. Each debouncing listener calls the matching fragment method, and unbind works
 * once: it nulls the fields, removes the three listeners and then throws on any later call.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class ItemRecipeListFragment_ViewBinding implements Unbinder {
  private ItemRecipeListFragment target;

  /**
   * The three saved views let unbind remove the click listeners set on them.
   */
  private View cateSelectView;

  private View favoriteView;

  private View searchView;

  @UiThread
  public ItemRecipeListFragment_ViewBinding(final ItemRecipeListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'searchTextView'", EditText.class);
    // One lookup serves both the selectView field and the showCatePick click, so the error names
    // both.
    cateSelectView = Utils.findRequiredView(source, R.id.cate_select, "field 'selectView' and method 'showCatePick'");
    // Checks that the view already found is an EditText, naming the field if it is not.
    target.selectView = Utils.castView(cateSelectView, R.id.cate_select, "field 'selectView'", EditText.class);
    cateSelectView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCatePick();
      }
    });
    favoriteView = Utils.findRequiredView(source, R.id.btn_favorite, "field 'favoriteBtn' and method 'clickFavorite'");
    // No cast is needed because the field is a plain View.
    target.favoriteBtn = favoriteView;
    favoriteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavorite();
      }
    });
    searchView = Utils.findRequiredView(source, R.id.search, "method 'clickSearch'");
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemRecipeListFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchTextView = null;
    target.selectView = null;
    target.favoriteBtn = null;

    cateSelectView.setOnClickListener(null);
    cateSelectView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
