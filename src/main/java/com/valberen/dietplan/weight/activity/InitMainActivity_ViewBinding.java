/*
 * Binds InitMainActivity's toolbar, buttons, icon, placeholder and banner fields to views by id,
 * and wires the next and previous views to clickNext and clickPrevious. The two clickable views
 * are also kept here so that unbind() can remove their listeners.
 */
package com.valberen.dietplan.weight.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class InitMainActivity_ViewBinding implements Unbinder {
  private InitMainActivity target;

  private View nextButton;

  private View previousButton;

  @UiThread
  public InitMainActivity_ViewBinding(InitMainActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'nextBtn' and method 'clickNext'");
    target.nextBtn = view;
    nextButton = view;
    // Clicks pass through a debouncing listener, which ignores rapid repeat clicks, so a quick
    // double tap does not normally run clickNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNext();
      }
    });
    target.nextIcon = Utils.findRequiredViewAsType(source, R.id.next_icon, "field 'nextIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.previous, "field 'previousBtn' and method 'clickPrevious'");
    target.previousBtn = view;
    previousButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPrevious();
      }
    });
    target.placeHolder = Utils.findRequiredView(source, R.id.place_holder, "field 'placeHolder'");
    target.bannerView = Utils.findRequiredView(source, R.id.banner, "field 'bannerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InitMainActivity target = this.target;
    // Throws on a second call; target is cleared before the fields, so this check catches repeats.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nextBtn = null;
    target.nextIcon = null;
    target.previousBtn = null;
    target.placeHolder = null;
    target.bannerView = null;

    // Listeners are removed before the references are dropped, since otherwise the views would
    // keep calling into the activity through them.
    nextButton.setOnClickListener(null);
    nextButton = null;
    previousButton.setOnClickListener(null);
    previousButton = null;
  }
}
