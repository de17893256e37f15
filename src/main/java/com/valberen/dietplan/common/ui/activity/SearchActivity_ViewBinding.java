/*
 * Connects a SearchActivity to its layout. The constructor copies thirteen views, found by id,
 * into the activity's @BindView fields. It also attaches a debounced listener to btn_search that
 * calls clickSearch. Only that button's view is held here, because it is the one listener to
 * remove. unbind nulls the activity's fields, detaches the listener, and throws if called a second
 * time.
 */
package com.valberen.dietplan.common.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Also acts as the bound/unbound flag: unbind sets it to null and refuses to run again once it
   * is null.
   */
  private SearchActivity target;

  private View searchButtonView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.keywordLabel = Utils.findRequiredViewAsType(source, R.id.label_keyword, "field 'keywordLabel'", TextView.class);
    target.keyWordBtn1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'keyWordBtn1'", Button.class);
    target.keyWordBtn2 = Utils.findRequiredViewAsType(source, R.id.btn_2, "field 'keyWordBtn2'", Button.class);
    target.keyWordBtn3 = Utils.findRequiredViewAsType(source, R.id.btn_3, "field 'keyWordBtn3'", Button.class);
    target.keyWordBtn4 = Utils.findRequiredViewAsType(source, R.id.btn_4, "field 'keyWordBtn4'", Button.class);
    target.keyWordBtn5 = Utils.findRequiredViewAsType(source, R.id.btn_5, "field 'keyWordBtn5'", Button.class);
    target.keyWordBtn6 = Utils.findRequiredViewAsType(source, R.id.btn_6, "field 'keyWordBtn6'", Button.class);
    target.filterBtnAll = Utils.findRequiredViewAsType(source, R.id.btn_filter_all, "field 'filterBtnAll'", Button.class);
    target.filterBtn1 = Utils.findRequiredViewAsType(source, R.id.btn_filter_1, "field 'filterBtn1'", Button.class);
    target.filterBtn2 = Utils.findRequiredViewAsType(source, R.id.btn_filter_2, "field 'filterBtn2'", Button.class);
    target.filterBtn3 = Utils.findRequiredViewAsType(source, R.id.btn_filter_3, "field 'filterBtn3'", Button.class);
    target.filterBtn4 = Utils.findRequiredViewAsType(source, R.id.btn_filter_4, "field 'filterBtn4'", Button.class);
    // The mask id is bound as a plain View with no cast, so any view type is accepted.
    target.progressBar = Utils.findRequiredView(source, R.id.mask, "field 'progressBar'");
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'clickSearch'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A repeated unbind fails here instead of on the nulled searchButtonView below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keywordLabel = null;
    target.keyWordBtn1 = null;
    target.keyWordBtn2 = null;
    target.keyWordBtn3 = null;
    target.keyWordBtn4 = null;
    target.keyWordBtn5 = null;
    target.keyWordBtn6 = null;
    target.filterBtnAll = null;
    target.filterBtn1 = null;
    target.filterBtn2 = null;
    target.filterBtn3 = null;
    target.filterBtn4 = null;
    target.progressBar = null;

    // The listener captures target, so it is detached before the view reference is dropped.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
