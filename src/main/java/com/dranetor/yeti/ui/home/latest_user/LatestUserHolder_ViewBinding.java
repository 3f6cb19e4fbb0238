/*
 * Fills LatestUserHolder's five view fields from a row view and can set them back to null once.
 * The holder itself does not keep this object, so unbind runs only if other code calls it.
 */
package com.dranetor.yeti.ui.home.latest_user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;

public class LatestUserHolder_ViewBinding implements Unbinder {
  private LatestUserHolder target;

  @UiThread
  public LatestUserHolder_ViewBinding(LatestUserHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws an IllegalStateException naming the field,
    // so the layout and the field types must agree.
    target.mUserIconsIv = Utils.findRequiredViewAsType(source, R.id.user_icons_iv, "field 'mUserIconsIv'", ImageView.class);
    target.mUserDistanceTv = Utils.findRequiredViewAsType(source, R.id.user_distance_tv, "field 'mUserDistanceTv'", TextView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
    target.mUserSexIv = Utils.findRequiredViewAsType(source, R.id.user_sex_iv, "field 'mUserSexIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestUserHolder target = this.target;
    // target is cleared before the fields, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIconsIv = null;
    target.mUserDistanceTv = null;
    target.mUserNameTv = null;
    target.mAgeTv = null;
    target.mUserSexIv = null;
  }
}
