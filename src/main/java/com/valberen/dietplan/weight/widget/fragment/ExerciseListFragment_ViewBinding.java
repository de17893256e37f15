/*
 * Fills five view fields of ExerciseListFragment from its layout and connects the search and
 * create buttons to onSearch and showAddDialog. The constructor assigns each field from a required
 * view, checking the type where a subclass is needed, and installs a debouncing click listener on
 * each button. unbind clears the fields and the listeners. Because target is set to null, a second
 * call throws.
 */
package com.valberen.dietplan.weight.widget.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;
import com.valberen.dietplan.weight.widget.AmazingListView;
import com.valberen.dietplan.weight.widget.uppanel.SlidingUpPanelLayout;

public class ExerciseListFragment_ViewBinding implements Unbinder {
  private ExerciseListFragment target;

  private View viewBtnSearch;

  private View viewBtnCreate;

  @UiThread
  public ExerciseListFragment_ViewBinding(final ExerciseListFragment target, View source) {
    this.target = target;

    View view;
    // searchLayout is used only as a plain View. The other fields use findRequiredViewAsType,
    // which also throws if the view found is not of the given class.
    target.searchLayout = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
    target.tagTitleView = Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'tagTitleView'", TextView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", AmazingListView.class);
    target.slidePanel = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidePanel'", SlidingUpPanelLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearch'");
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create, "method 'showAddDialog'");
    viewBtnCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept because the field is cleared first, and the fragment's view fields
    // still have to be nulled through it.
    ExerciseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's bound views are null. Of the fragment's own methods, only
    // closeSlidePanel checks for that, by testing slidePanel before using it.
    target.searchLayout = null;
    target.tagTitleView = null;
    target.searchText = null;
    target.listView = null;
    target.slidePanel = null;

    // Removing the listeners also drops the fragment reference captured by each one.
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
  }
}
