/*
 * Wires CookbookListFragment to its layout: the constructor fills the three free-cookbook views
 * and the free_layout tile into the fragment's fields and makes the tile call clickFree through a
 * debounced listener, and unbind clears them again.
 */
package com.valberen.dietplan.common.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CookbookListFragment_ViewBinding implements Unbinder {
  private CookbookListFragment target;

  private View freeLayoutView;

  @UiThread
  public CookbookListFragment_ViewBinding(final CookbookListFragment target, View source) {
    this.target = target;

    View view;
    target.freeLabel = Utils.findRequiredViewAsType(source, R.id.free_label, "field 'freeLabel'", TextView.class);
    target.freeImage = Utils.findRequiredViewAsType(source, R.id.free_image, "field 'freeImage'", CircleImageView.class);
    target.freeTitle = Utils.findRequiredViewAsType(source, R.id.free_title, "field 'freeTitle'", TextView.class);
    // One view serves as both the freeLayout field and the click source, so it is stored on the
    // target and in freeLayoutView for unbind.
    view = Utils.findRequiredView(source, R.id.free_layout, "field 'freeLayout' and method 'clickFree'");
    target.freeLayout = view;
    freeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFree();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CookbookListFragment target = this.target;
    // Throws on a second call, because the first nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freeLabel = null;
    target.freeImage = null;
    target.freeTitle = null;
    target.freeLayout = null;

    freeLayoutView.setOnClickListener(null);
    freeLayoutView = null;
  }
}
