/*
 * Unbinder for MissCallViewHolder that looks up user_avatar as a CircleImageView, throwing if it
 * is missing or of another class, and clears that field in unbind.
 */
package com.dranetor.yeti.ui.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.CircleImageView;

public class MissCallViewHolder_ViewBinding implements Unbinder {
  private MissCallViewHolder target;

  @UiThread
  public MissCallViewHolder_ViewBinding(MissCallViewHolder target, View source) {
    this.target = target;

    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissCallViewHolder target = this.target;
    // Only one unbind is allowed; the cleared target makes any repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatar = null;
  }
}
