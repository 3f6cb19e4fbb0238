/*
 * Looks up each view of an article row by id, stores it in the matching BroadcastArtcleHolder
 * field, and clears those fields again on unbind. Every lookup is required, so a missing id or a
 * view of another class throws while the binding is built, with the quoted field name in the
 * message. The binding keeps its holder only until the first unbind.
 */
package com.dranetor.yeti.ui.broadcast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.CollapsedTextView;

public class BroadcastArtcleHolder_ViewBinding implements Unbinder {
  /**
   * Also serves as the unbound flag: null here means unbind has already run.
   */
  private BroadcastArtcleHolder target;

  @UiThread
  public BroadcastArtcleHolder_ViewBinding(BroadcastArtcleHolder target, View source) {
    this.target = target;

    // The layout id cancel is matched to mUserShield here, so a renamed id or field has to change
    // on this line as well.
    target.mUserShield = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mUserShield'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mCategoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'mCategoryTv'", TextView.class);
    target.mBroadcastOriginal = Utils.findRequiredViewAsType(source, R.id.broadcast_original, "field 'mBroadcastOriginal'", ImageView.class);
    target.mLinkCoverRl = Utils.findRequiredViewAsType(source, R.id.link_cover_rl, "field 'mLinkCoverRl'", RelativeLayout.class);
    target.mUserIcons = Utils.findRequiredViewAsType(source, R.id.user_icons, "field 'mUserIcons'", ImageView.class);
    target.mCenterSpace = Utils.findRequiredViewAsType(source, R.id.center_space, "field 'mCenterSpace'", Space.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", TextView.class);
    target.mUserCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'mUserCity'", TextView.class);
    target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.user_info_layout, "field 'mUserInfoLayout'", RelativeLayout.class);
    target.mBroadcastContent = Utils.findRequiredViewAsType(source, R.id.broadcast_content, "field 'mBroadcastContent'", CollapsedTextView.class);
    target.mLinkBottomRl = Utils.findRequiredViewAsType(source, R.id.link_bottom_rl, "field 'mLinkBottomRl'", RelativeLayout.class);
    // The id link_center_rl must name an ImageView in the layout, because it is bound as the call
    // button and given an image resource in bindData.
    target.mUserCall = Utils.findRequiredViewAsType(source, R.id.link_center_rl, "field 'mUserCall'", ImageView.class);
    target.mAttentionIv = Utils.findRequiredViewAsType(source, R.id.attention_iv, "field 'mAttentionIv'", ImageView.class);
  }

  /**
   * Subclasses that override this must call it, or the holder fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    BroadcastArtcleHolder target = this.target;
    // A second call throws rather than doing nothing, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the holder's hold on its row views. A bindData call after
    // this would fail on the null fields.
    target.mUserShield = null;
    target.mTitleTv = null;
    target.mCategoryTv = null;
    target.mBroadcastOriginal = null;
    target.mLinkCoverRl = null;
    target.mUserIcons = null;
    target.mCenterSpace = null;
    target.mUserSex = null;
    target.mUserName = null;
    target.mUserAge = null;
    target.mUserCity = null;
    target.mUserInfoLayout = null;
    target.mBroadcastContent = null;
    target.mLinkBottomRl = null;
    target.mUserCall = null;
    target.mAttentionIv = null;
  }
}
