/*
 * Fills MatchSearchFragment's eight view fields from its inflated screen and sets all of them back
 * to null on unbind. onDestroyView calls unbind after stopping the ripple and timers that use
 * these views.
 */
package com.dranetor.yeti.ui.home.matching.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.RippleView;

public class MatchSearchFragment_ViewBinding implements Unbinder {
  private MatchSearchFragment target;

  @UiThread
  public MatchSearchFragment_ViewBinding(MatchSearchFragment target, View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view that is not of the field's class, throws
    // an IllegalStateException naming the field. The layout and the field types must therefore
    // stay in step.
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    target.mUserIconsIv = Utils.findRequiredViewAsType(source, R.id.user_icons_iv, "field 'mUserIconsIv'", ImageView.class);
    target.mSearchingLayout = Utils.findRequiredViewAsType(source, R.id.searching_layout, "field 'mSearchingLayout'", RelativeLayout.class);
    target.mMatchUserLayout = Utils.findRequiredViewAsType(source, R.id.match_user_layout, "field 'mMatchUserLayout'", RelativeLayout.class);
    target.mRcVoipCallIv = Utils.findRequiredViewAsType(source, R.id.rc_voip_call_iv, "field 'mRcVoipCallIv'", ImageView.class);
    // The ripple view is looked up as the custom RippleView class, so the layout must use that
    // class for this id.
    target.mPlayVoice = Utils.findRequiredViewAsType(source, R.id.play_voice, "field 'mPlayVoice'", RippleView.class);
    target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'mPromptTv'", TextView.class);
    target.mMeImgIv = Utils.findRequiredViewAsType(source, R.id.me_img_iv, "field 'mMeImgIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchSearchFragment target = this.target;
    // target is cleared before any field, so a repeated unbind fails here rather than running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mUserIconsIv = null;
    target.mSearchingLayout = null;
    target.mMatchUserLayout = null;
    target.mRcVoipCallIv = null;
    target.mPlayVoice = null;
    target.mPromptTv = null;
    target.mMeImgIv = null;
  }
}
