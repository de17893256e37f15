/*
 * Connects a SyncFitbitActivity to its layout. The constructor looks up each required view in
 * source and stores it in the matching activity field. It also wires four clickable views to the
 * activity's connect, pullData, clickStartDate and clickFromDate methods. Those four views are
 * kept in fields of this object so that unbind can detach their listeners. Fields are filled
 * during construction and emptied by unbind, which throws if it is called a second time.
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

public class SyncFitbitActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; a null here marks the bindings as cleared.
   */
  private SyncFitbitActivity target;

  /**
   * Each of these four views gets a click listener in the constructor and is remembered only so
   * unbind can remove it.
   */
  private View connectBtnView;

  private View saveBtnView;

  private View sinceLayoutView;

  private View fromLayoutView;

  @UiThread
  public SyncFitbitActivity_ViewBinding(final SyncFitbitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from source or the
    // view has the wrong class, so a mismatched layout fails at bind time rather than later as a
    // null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.connectDetail = Utils.findRequiredView(source, R.id.connect_detail, "field 'connectDetail'");
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    // connect_btn is looked up once and serves both as the btnConnect field (cast to Button) and
    // as the view whose click calls connect.
    view = Utils.findRequiredView(source, R.id.connect_btn, "field 'btnConnect' and method 'connect'");
    target.btnConnect = Utils.castView(view, R.id.connect_btn, "field 'btnConnect'", Button.class);
    connectBtnView = view;
    // DebouncingOnClickListener filters a second tap that arrives right after the first, so a
    // quick double tap calls connect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.connect();
      }
    });
    target.dateLatestLabel = Utils.findRequiredViewAsType(source, R.id.date_latest, "field 'dateLatestLabel'", TextView.class);
    target.dateStart = Utils.findRequiredViewAsType(source, R.id.date_since, "field 'dateStart'", TextView.class);
    target.yearStart = Utils.findRequiredViewAsType(source, R.id.year_since, "field 'yearStart'", TextView.class);
    target.dateEnd = Utils.findRequiredViewAsType(source, R.id.date_from, "field 'dateEnd'", TextView.class);
    target.yearEnd = Utils.findRequiredViewAsType(source, R.id.year_from, "field 'yearEnd'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    // save_btn has no field in the activity; it only triggers pullData.
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'pullData'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pullData();
      }
    });
    view = Utils.findRequiredView(source, R.id.since_layout, "method 'clickStartDate'");
    sinceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.from_layout, "method 'clickFromDate'");
    fromLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickFromDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncFitbitActivity target = this.target;
    // The target is read and cleared before anything else, so a second unbind throws here instead
    // of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Dropping the listeners leaves no path from these views back into the activity.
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
