/*
 * Connects a SyncGoogleFitActivity to its layout. The constructor looks up each required view in
 * source, stores it in the matching activity field, and sets click listeners that call viewData,
 * connectGoogleFit, clickStartDate and clickFromDate. The four clickable views are kept here so
 * unbind can remove their listeners, and unbind clears every field the constructor set. The
 * toolbar is not bound here; the activity looks it up itself.
 */
package com.valberen.dietplan.weight.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class SyncGoogleFitActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private SyncGoogleFitActivity target;

  /**
   * These four views carry the listeners set below and are held only so unbind can detach them.
   */
  private View saveBtnView;

  private View connectBtnView;

  private View sinceLayoutView;

  private View fromLayoutView;

  @UiThread
  public SyncGoogleFitActivity_ViewBinding(final SyncGoogleFitActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source, and the typed lookups also throw on a
    // view of another class, so a mismatched layout fails here rather than as a null field later.
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.connectDetail = Utils.findRequiredView(source, R.id.connect_detail, "field 'connectDetail'");
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    // save_btn fills btnImport and also calls viewData, so the one lookup is cast for the
    // field and kept in saveBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'btnImport' and method 'viewData'");
    target.btnImport = Utils.castView(view, R.id.save_btn, "field 'btnImport'", Button.class);
    saveBtnView = view;
    // DebouncingOnClickListener filters a second tap that arrives right after the first, so a
    // quick double tap starts a single LoadDataTask.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewData();
      }
    });
    // connect_btn is likewise looked up once, for both the btnConnect field and the
    // connectGoogleFit handler.
    view = Utils.findRequiredView(source, R.id.connect_btn, "field 'btnConnect' and method 'connectGoogleFit'");
    target.btnConnect = Utils.castView(view, R.id.connect_btn, "field 'btnConnect'", Button.class);
    connectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.connectGoogleFit();
      }
    });
    target.dateLatestLabel = Utils.findRequiredViewAsType(source, R.id.date_latest, "field 'dateLatestLabel'", TextView.class);
    target.dateStart = Utils.findRequiredViewAsType(source, R.id.date_since, "field 'dateStart'", TextView.class);
    target.yearStart = Utils.findRequiredViewAsType(source, R.id.year_since, "field 'yearStart'", TextView.class);
    target.dateEnd = Utils.findRequiredViewAsType(source, R.id.date_from, "field 'dateEnd'", TextView.class);
    target.yearEnd = Utils.findRequiredViewAsType(source, R.id.year_from, "field 'yearEnd'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    // The two date layouts have no fields; they only open the date pickers.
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
    SyncGoogleFitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so a repeated call fails at the check above instead
    // of running again.
    this.target = null;

    target.content = null;
    target.connectDetail = null;
    target.progress = null;
    target.btnImport = null;
    target.btnConnect = null;
    target.dateLatestLabel = null;
    target.dateStart = null;
    target.yearStart = null;
    target.dateEnd = null;
    target.yearEnd = null;
    target.iconView = null;

    // Dropping the listeners leaves no path from these views back into the activity.
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    connectBtnView.setOnClickListener(null);
    connectBtnView = null;
    sinceLayoutView.setOnClickListener(null);
    sinceLayoutView = null;
    fromLayoutView.setOnClickListener(null);
    fromLayoutView = null;
  }
}
