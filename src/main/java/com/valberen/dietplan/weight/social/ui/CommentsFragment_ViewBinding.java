/*
 * Binds the eight header views of CommentsFragment from an inflated layout and clears them again
 * later. The constructor looks up each id in the source view and casts the result. If a view is
 * missing or has the wrong type, it fails with an error naming the field. unbind drops the
 * fragment and every view reference.
 */
package com.valberen.dietplan.weight.social.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.dietplan.pro.wwpoints.R;

public class CommentsFragment_ViewBinding implements Unbinder {
  private CommentsFragment target;

  @UiThread
  public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
    this.target = target;

    target.nameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameText'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    target.likeText = Utils.findRequiredViewAsType(source, R.id.like_text, "field 'likeText'", TextView.class);
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.comment_icon, "field 'commentIcon'", ImageView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'commentText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws; callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameText = null;
    target.time = null;
    target.avatar = null;
    target.titleText = null;
    target.likeIcon = null;
    target.likeText = null;
    target.commentIcon = null;
    target.commentText = null;
  }
}
