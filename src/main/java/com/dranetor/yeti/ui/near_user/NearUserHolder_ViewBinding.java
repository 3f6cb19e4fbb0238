/*
 * Fills NearUserHolder's six view fields from the item view by id, and unbind clears them, after
 * which this instance cannot be reused.
 */
package com.dranetor.yeti.ui.near_user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;

public class NearUserHolder_ViewBinding implements Unbinder {
  private NearUserHolder target;

  @UiThread
  public NearUserHolder_ViewBinding(NearUserHolder target, View source) {
    this.target = target;

    // Each field is looked up and cast by id; the quoted name identifies the field in the error
    // raised when the view is absent or has another type.
    target.mUserIconsIv = Utils.findRequiredViewAsType(source, R.id.user_icons_iv, "field 'mUserIconsIv'", ImageView.class);
    target.mUserCallIv = Utils.findRequiredViewAsType(source, R.id.user_call_iv, "field 'mUserCallIv'", ImageView.class);
    target.mUserDistanceTv = Utils.findRequiredViewAsType(source, R.id.user_distance_tv, "field 'mUserDistanceTv'", TextView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
    target.mUserSexIv = Utils.findRequiredViewAsType(source, R.id.user_sex_iv, "field 'mUserSexIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearUserHolder target = this.target;
    // Nulling target first turns a repeated unbind into an IllegalStateException rather than a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserIconsIv = null;
    target.mUserCallIv = null;
    target.mUserDistanceTv = null;
    target.mUserNameTv = null;
    target.mAgeTv = null;
    target.mUserSexIv = null;
  }
}
