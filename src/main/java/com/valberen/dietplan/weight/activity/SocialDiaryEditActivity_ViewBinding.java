/*
 * Fills SocialDiaryEditActivity's view fields by resource id and sends taps on the send button to
 * its send() method. unbind() undoes both in the reverse direction, so neither the fields nor the
 * button keep references afterwards.
 */
package com.valberen.dietplan.weight.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

/**
 * Binds the diary text, the photo view and the send button of SocialDiaryEditActivity. unbind()
 * releases them.
 */
public class SocialDiaryEditActivity_ViewBinding implements Unbinder {
  private SocialDiaryEditActivity target;

  private View sendView;

  @UiThread
  public SocialDiaryEditActivity_ViewBinding(SocialDiaryEditActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialDiaryEditActivity_ViewBinding(final SocialDiaryEditActivity target, View source) {
    this.target = target;

    View view;
    target.diaryView = Utils.findRequiredViewAsType(source, R.id.diary, "field 'diaryView'", EditText.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'imageView'", ImageView.class);
    // The findRequired calls fail when an id is absent from the layout; the quoted text names the
    // field or method in that error.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'send'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialDiaryEditActivity target = this.target;
    // target is nulled on the first call, so a second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diaryView = null;
    target.imageView = null;

    // Clearing the listener drops the button's hold on the anonymous class, which refers to the
    // activity.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
