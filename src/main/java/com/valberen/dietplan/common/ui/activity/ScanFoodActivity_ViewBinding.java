/*
 * Wires a ScanFoodActivity to its layout. The constructor looks up seven views by resource id and
 * stores them in the activity's fields. It then attaches debounced click listeners to six more
 * views, which forward to the activity's click methods. Those six clickable views are also kept in
 * this object's own fields so unbind can detach their listeners later. The constructor runs on the
 * UI thread, and unbind can succeed only once because it clears target and throws on a second
 * call.
 */
package com.valberen.dietplan.common.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class ScanFoodActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private ScanFoodActivity target;

  /**
   * Kept only so unbind can remove the listener attached in the constructor; the same holds for
   * the five view fields below.
   */
  private View calculateBlueView;

  private View calculateSmartView;

  private View calculatePlusView;

  private View calculateOriginalView;

  private View servingsView;

  private View searchButtonView;

  @UiThread
  public ScanFoodActivity_ViewBinding(final ScanFoodActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception if the id is absent from source or the view is
    // not of the given class. The quoted text names the field or method in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.maskView = Utils.findRequiredView(source, R.id.mask, "field 'maskView'");
    target.errorView = Utils.findRequiredView(source, R.id.error, "field 'errorView'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.servingsText = Utils.findRequiredViewAsType(source, R.id.fa_num_value, "field 'servingsText'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.errorMsgView = Utils.findRequiredViewAsType(source, R.id.error_msg, "field 'errorMsgView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calculate_blue, "method 'clickBlue'");
    calculateBlueView = view;
    // DebouncingOnClickListener ignores further clicks on bound views until the current one has
    // been handled, so a quick double tap calls clickBlue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBlue();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculate_smart, "method 'clickSmart'");
    calculateSmartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSmart();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculate_plus, "method 'clickPlus'");
    calculatePlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlus();
      }
    });
    view = Utils.findRequiredView(source, R.id.calculate_original, "method 'clickOriginal'");
    calculateOriginalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOriginal();
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_num, "method 'clickServings'");
    servingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickServings();
      }
    });
    // On this screen btn_search calls showBarcode rather than a text search.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'showBarcode'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBarcode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFoodActivity target = this.target;
    // A second call fails here instead of dereferencing the view fields below, which were nulled
    // by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.maskView = null;
    target.errorView = null;
    target.titleView = null;
    target.servingsText = null;
    target.imageView = null;
    target.errorMsgView = null;

    // Each anonymous listener captures target, so it is detached before the reference is dropped;
    // a listener left attached would keep the activity reachable from the view.
    calculateBlueView.setOnClickListener(null);
    calculateBlueView = null;
    calculateSmartView.setOnClickListener(null);
    calculateSmartView = null;
    calculatePlusView.setOnClickListener(null);
    calculatePlusView = null;
    calculateOriginalView.setOnClickListener(null);
    calculateOriginalView = null;
    servingsView.setOnClickListener(null);
    servingsView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
