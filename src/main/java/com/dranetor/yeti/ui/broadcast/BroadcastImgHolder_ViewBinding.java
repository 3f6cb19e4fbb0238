/*
 * Finds each view of an image row by id, stores it in the matching BroadcastImgHolder field, and
 * sets those fields back to null on unbind. Every lookup is required, so a missing id or a view of
 * another class throws while the binding is built, and the quoted field name appears in the error.
 * The preview view and the card container are bound to their own custom view classes. The holder
 * is kept until the first unbind.
 */
package com.dranetor.yeti.ui.broadcast;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.CollapsedTextView;
import com.dranetor.yeti.util.custom_ui.PreviewHtmlView;
import com.dranetor.yeti.util.custom_ui.SquareCardView;

public class BroadcastImgHolder_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which also marks the binding as used up.
   */
  private BroadcastImgHolder target;

  @UiThread
  public BroadcastImgHolder_ViewBinding(BroadcastImgHolder target, View source) {
    this.target = target;

    // The layout id cancel feeds mUserShield, so renaming either one means changing this line.
    target.mUserShield = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mUserShield'", ImageView.class);
    // The view with id link_cover must be a PreviewHtmlView, because bindData calls showPreview on
    // it.
    target.mLinkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'mLinkCover'", PreviewHtmlView.class);
    target.mBroadcastOriginal = Utils.findRequiredViewAsType(source, R.id.broadcast_original, "field 'mBroadcastOriginal'", ImageView.class);
    // The view with id link_cover_rl must be a SquareCardView here, which is a different class
    // from the RelativeLayout the article row binds to the same id.
    target.mLinkCoverRl = Utils.findRequiredViewAsType(source, R.id.link_cover_rl, "field 'mLinkCoverRl'", SquareCardView.class);
    target.mUserIcons = Utils.findRequiredViewAsType(source, R.id.user_icons, "field 'mUserIcons'", ImageView.class);
    target.mCenterSpace = Utils.findRequiredViewAsType(source, R.id.center_space, "field 'mCenterSpace'", Space.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", TextView.class);
    target.mUserCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'mUserCity'", TextView.class);
    target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.user_info_layout, "field 'mUserInfoLayout'", RelativeLayout.class);
    target.mBroadcastContent = Utils.findRequiredViewAsType(source, R.id.broadcast_content, "field 'mBroadcastContent'", CollapsedTextView.class);
    target.mLinkBottomRl = Utils.findRequiredViewAsType(source, R.id.link_bottom_rl, "field 'mLinkBottomRl'", RelativeLayout.class);
    // The view with id link_center_rl must be an ImageView, since bindData sets the call icon on
    // it.
    target.mUserCall = Utils.findRequiredViewAsType(source, R.id.link_center_rl, "field 'mUserCall'", ImageView.class);
    target.mCardLayout = Utils.findRequiredViewAsType(source, R.id.card_layout, "field 'mCardLayout'", ConstraintLayout.class);
    target.mAttentionIv = Utils.findRequiredViewAsType(source, R.id.attention_iv, "field 'mAttentionIv'", ImageView.class);
    target.mCategoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'mCategoryTv'", TextView.class);
  }

  /**
   * Overrides must call this method, or the holder fields stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    BroadcastImgHolder target = this.target;
    // A repeated call throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null releases the holder's references to the row's views. bindData
    // after this would fail on the null fields.
    target.mUserShield = null;
    target.mLinkCover = null;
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
    target.mCardLayout = null;
    target.mAttentionIv = null;
    target.mCategoryTv = null;
  }
}
