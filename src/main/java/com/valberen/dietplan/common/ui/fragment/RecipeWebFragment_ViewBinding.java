/*
 * Binds RecipeWebFragment's favorite, more and collection views into its fields. Clicks on those
 * three and on the share view go through debounced listeners to the matching fragment methods.
 * unbind is meant to run once after construction: it clears the three fields and removes all four
 * listeners, and a second call throws IllegalStateException.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class RecipeWebFragment_ViewBinding implements Unbinder {
  private RecipeWebFragment target;

  private View favoriteView;

  private View moreView;

  private View collectionView;

  /**
   * Share has no fragment field, so this reference exists only so unbind can clear its listener.
   */
  private View shareView;

  @UiThread
  public RecipeWebFragment_ViewBinding(final RecipeWebFragment target, View source) {
    this.target = target;

    View view;
    // A missing ID fails here with an exception naming the field and the method; only favorite is
    // cast, to ImageButton, and the other views stay plain View.
    view = Utils.findRequiredView(source, R.id.favorite, "field 'favoriteBtn' and method 'clickFavoriteBtn'");
    target.favoriteBtn = Utils.castView(view, R.id.favorite, "field 'favoriteBtn'", ImageButton.class);
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFavoriteBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'moreBtn' and method 'onMoreMenu'");
    target.moreBtn = view;
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collection, "field 'collectionBtn' and method 'clickCollection'");
    target.collectionBtn = view;
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'clickShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeWebFragment target = this.target;
    // target is nulled before any view is touched, so a repeated call fails here instead of on the
    // already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoriteBtn = null;
    target.moreBtn = null;
    target.collectionBtn = null;

    // Clearing each listener drops its captured reference to the fragment.
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    moreView.setOnClickListener(null);
    moreView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
