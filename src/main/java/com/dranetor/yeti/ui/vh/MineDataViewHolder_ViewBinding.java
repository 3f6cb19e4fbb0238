/*
 * Binds MineDataViewHolder's twenty view fields to views looked up by id in the row, and clears
 * them again. The constructor fills each field with a required lookup that throws, naming the
 * field, when the id is missing or the view has another type. unbind throws if it has already run;
 * otherwise it drops the target and sets every field to null.
 */
package com.dranetor.yeti.ui.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.CircleImageView;

public class MineDataViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is the signal that rejects a second call.
   */
  private MineDataViewHolder target;

  /**
   * Runs on the UI thread, as the annotation marks, because it walks the row's view tree.
   */
  @UiThread
  public MineDataViewHolder_ViewBinding(MineDataViewHolder target, View source) {
    this.target = target;

    // Every id must be present in source: a row layout that lacks any one of them fails here when
    // the holder is built, not later inside bind.
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", CircleImageView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", ImageView.class);
    target.mUserAvatarRl = Utils.findRequiredViewAsType(source, R.id.user_avatar_rl, "field 'mUserAvatarRl'", RelativeLayout.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", TextView.class);
    target.mWechatAccounts = Utils.findRequiredViewAsType(source, R.id.wechat_accounts, "field 'mWechatAccounts'", TextView.class);
    target.mWbAccounts = Utils.findRequiredViewAsType(source, R.id.wb_accounts, "field 'mWbAccounts'", TextView.class);
    target.mFbAccounts = Utils.findRequiredViewAsType(source, R.id.fb_accounts, "field 'mFbAccounts'", TextView.class);
    target.mTtAccounts = Utils.findRequiredViewAsType(source, R.id.tt_accounts, "field 'mTtAccounts'", TextView.class);
    target.mBroadcastInfo = Utils.findRequiredViewAsType(source, R.id.broadcast_info, "field 'mBroadcastInfo'", RelativeLayout.class);
    target.mBroadcastCover = Utils.findRequiredViewAsType(source, R.id.broadcast_cover, "field 'mBroadcastCover'", ImageView.class);
    target.mBroadcastContent = Utils.findRequiredViewAsType(source, R.id.broadcast_content, "field 'mBroadcastContent'", TextView.class);
    target.mSendBroadcast = Utils.findRequiredViewAsType(source, R.id.send_broadcast, "field 'mSendBroadcast'", ImageView.class);
    target.mBroadcastOperation = Utils.findRequiredViewAsType(source, R.id.broadcast_operation, "field 'mBroadcastOperation'", ImageButton.class);
    // mHiddenEdge is declared as a plain View, so the untyped lookup is enough and no type check
    // applies.
    target.mHiddenEdge = Utils.findRequiredView(source, R.id.hidden_edge, "field 'mHiddenEdge'");
    target.mMovie = Utils.findRequiredViewAsType(source, R.id.movie, "field 'mMovie'", TextView.class);
    target.mMusic = Utils.findRequiredViewAsType(source, R.id.music, "field 'mMusic'", TextView.class);
    target.mBook = Utils.findRequiredViewAsType(source, R.id.book, "field 'mBook'", TextView.class);
    target.mPlace = Utils.findRequiredViewAsType(source, R.id.place, "field 'mPlace'", TextView.class);
    // Reaches the package-private field directly, which works only while both classes share the
    // package.
    target.mCoverGradient = Utils.findRequiredViewAsType(source, R.id.cover_gradient, "field 'mCoverGradient'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineDataViewHolder target = this.target;
    // Fails when called twice instead of nulling fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding counts as released even while the fields are
    // being nulled.
    this.target = null;

    // After this block the holder keeps no views, and any bind call on it would fail on the first
    // field it touches.
    target.mUserAvatar = null;
    target.mUserSex = null;
    target.mUserAvatarRl = null;
    target.mUserName = null;
    target.mUserAge = null;
    target.mWechatAccounts = null;
    target.mWbAccounts = null;
    target.mFbAccounts = null;
    target.mTtAccounts = null;
    target.mBroadcastInfo = null;
    target.mBroadcastCover = null;
    target.mBroadcastContent = null;
    target.mSendBroadcast = null;
    target.mBroadcastOperation = null;
    target.mHiddenEdge = null;
    target.mMovie = null;
    target.mMusic = null;
    target.mBook = null;
    target.mPlace = null;
    target.mCoverGradient = null;
  }
}
