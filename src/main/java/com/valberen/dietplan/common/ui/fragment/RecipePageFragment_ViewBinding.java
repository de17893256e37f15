/*
 * Connects RecipePageFragment's five view fields to their layout ids and routes the favorite and
 * plan views to clickFavoriteBtn and goToPlan through debounced listeners. unbind clears the
 * fields and detaches both listeners, and it can succeed only once.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.valberen.dietplan.pro.wwpoints.R;

public class RecipePageFragment_ViewBinding implements Unbinder {
  private RecipePageFragment target;

  private View favoriteView;

  private View planView;

  @UiThread
  public RecipePageFragment_ViewBinding(final RecipePageFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    // The favorite view is fetched once, then cast to ImageButton for the field and also kept in
    // favoriteView, so the field and the click target are the same view. castView throws if the
    // view is of another type.
    view = Utils.findRequiredView(source, R.id.favorite, "field 'favoriteBtn' and method 'clickFavoriteBtn'");
    target.favoriteBtn = Utils.castView(view, R.id.favorite, "field 'favoriteBtn'", ImageButton.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavoriteBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan, "field 'planBtn' and method 'goToPlan'");
    target.planBtn = view;
    planView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPlan();
      }
    });
    // These two views get fields only and no listener, so unbind just nulls them.
    target.collectionBtn = Utils.findRequiredView(source, R.id.btn_collection, "field 'collectionBtn'");
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.favoriteBtn = null;
    target.planBtn = null;
    target.collectionBtn = null;
    target.mAdView = null;

    // The listeners are removed because they capture the final target parameter, which nulling the
    // fields does not release.
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    planView.setOnClickListener(null);
    planView = null;
  }
}
