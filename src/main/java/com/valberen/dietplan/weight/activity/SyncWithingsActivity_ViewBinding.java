/*
 * Binds views of the inflated layout onto SyncWithingsActivity fields and attaches click listeners
 * that call four of its methods. The constructor does every lookup and all the wiring, and unbind
 * undoes them. Each lookup uses findRequiredView, which throws if the id is absent, so the layout
 * must contain every id listed. The four clickable views are kept in fields here so that unbind
 * can detach their listeners.
 */
package com.valberen.dietplan.weight.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class SyncWithingsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared, so a second unbind throws.
   */
  private SyncWithingsActivity target;

  /**
   * The clickable views are kept here because save_btn, since_layout and from_layout have no
   * activity field, and unbind must still reach them to remove their listeners.
   */
  private View connectBtnView;

  private View saveBtnView;

  private View sinceLayoutView;

  private View fromLayoutView;

  @UiThread
  public SyncWithingsActivity_ViewBinding(final SyncWithingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.connectDetail = Utils.findRequiredView(source, R.id.connect_detail, "field 'connectDetail'");
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    // The connect button is looked up once and used both as the btnConnect field and as the click
    // target for connectWithings.
    view = Utils.findRequiredView(source, R.id.connect_btn, "field 'btnConnect' and method 'connectWithings'");
    target.btnConnect = Utils.castView(view, R.id.connect_btn, "field 'btnConnect'", Button.class);
    connectBtnView = view;
    // Butter Knife's debouncing ignores clicks on any debounced view until the main thread
    // re-enables them after this click, so a quick double tap calls connectWithings once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.connectWithings();
      }
    });
    target.dateLatestLabel = Utils.findRequiredViewAsType(source, R.id.date_latest, "field 'dateLatestLabel'", TextView.class);
    target.dateStart = Utils.findRequiredViewAsType(source, R.id.date_since, "field 'dateStart'", TextView.class);
    target.yearStart = Utils.findRequiredViewAsType(source, R.id.year_since, "field 'yearStart'", TextView.class);
    target.dateEnd = Utils.findRequiredViewAsType(source, R.id.date_from, "field 'dateEnd'", TextView.class);
    target.yearEnd = Utils.findRequiredViewAsType(source, R.id.year_from, "field 'yearEnd'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    // save_btn gets no activity field; only its click is bound, to viewData.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'viewData'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewData();
      }
    });
    // The whole since_layout row is the click target for clickStartDate; its labels date_since and
    // year_since were bound above as dateStart and yearStart.
    view = Utils.findRequiredView(source, R.id.since_layout, "method 'clickStartDate'");
    sinceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStartDate();
      }
    });
    // from_layout pairs in the same way with dateEnd and yearEnd, bound from date_from and
    // year_from.
    view = Utils.findRequiredView(source, R.id.from_layout, "method 'clickFromDate'");
    fromLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFromDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncWithingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the guard above rejects any later call.
    this.target = null;

    // Nulling the view fields drops the activity's references into the layout after unbind.
    target.toolbar = null;
    target.content = null;
    target.connectDetail = null;
    target.progress = null;
    target.btnConnect = null;
    target.dateLatestLabel = null;
    target.dateStart = null;
    target.yearStart = null;
    target.dateEnd = null;
    target.yearEnd = null;
    target.iconView = null;

    // The listeners capture the final target from the constructor, so they are removed here;
    // otherwise the views would keep calling methods of an unbound activity.
    connectBtnView.setOnClickListener(null);
    connectBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    sinceLayoutView.setOnClickListener(null);
    sinceLayoutView = null;
    fromLayoutView.setOnClickListener(null);
    fromLayoutView = null;
  }
}
