/*
 * Connects PerfectAgeFragment's six view fields to the views of an inflated layout and disconnects
 * them again; the constructor fills every field by id, and unbind sets them all back to null.
 */
package com.dranetor.yeti.ui.login.perfect_age;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.CircleImageView;
import com.dranetor.yeti.util.custom_ui.YeTimeBar;
import com.weigan.loopview.LoopView;

public class PerfectAgeFragment_ViewBinding implements Unbinder {
  private PerfectAgeFragment target;

  @UiThread
  public PerfectAgeFragment_ViewBinding(PerfectAgeFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it; the quoted field name is used in the error
    // raised when a required view is absent or has the wrong type.
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", CircleImageView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", ImageView.class);
    target.mAgeSlide = Utils.findRequiredViewAsType(source, R.id.age_slide, "field 'mAgeSlide'", LoopView.class);
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", TextView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
    target.mYetimeBar = Utils.findRequiredViewAsType(source, R.id.yetime_bar, "field 'mYetimeBar'", YeTimeBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectAgeFragment target = this.target;
    // Clearing target before nulling the fields makes unbind one-shot: a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatar = null;
    target.mUserSex = null;
    target.mAgeSlide = null;
    target.mUserAge = null;
    target.mUserNameTv = null;
    target.mYetimeBar = null;
  }
}
