/*
 * Fills the five view fields of MatchSearchFragment's nested match-user holder from the
 * matched-user panel and clears them on unbind. The $ in the class name marks the nested class it
 * serves.
 */
package com.dranetor.yeti.ui.home.matching.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;

public class MatchSearchFragment$MatchUserHolder_ViewBinding implements Unbinder {
  private MatchSearchFragment.MatchUserHolder target;

  @UiThread
  public MatchSearchFragment$MatchUserHolder_ViewBinding(MatchSearchFragment.MatchUserHolder target,
      View source) {
    this.target = target;

    // These ids are looked up inside the view passed in, the match-user layout, so views with the
    // same ids elsewhere on the fragment's screen are not reached.
    target.mUserImgIv = Utils.findRequiredViewAsType(source, R.id.user_img_iv, "field 'mUserImgIv'", ImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
    target.mUserSexIv = Utils.findRequiredViewAsType(source, R.id.user_sex_iv, "field 'mUserSexIv'", ImageView.class);
    target.mUserAgeTv = Utils.findRequiredViewAsType(source, R.id.user_age_tv, "field 'mUserAgeTv'", TextView.class);
    target.mSoundLengthTv = Utils.findRequiredViewAsType(source, R.id.sound_length_tv, "field 'mSoundLengthTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchSearchFragment.MatchUserHolder target = this.target;
    // A second unbind fails here, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserImgIv = null;
    target.mUserNameTv = null;
    target.mUserSexIv = null;
    target.mUserAgeTv = null;
    target.mSoundLengthTv = null;
  }
}
