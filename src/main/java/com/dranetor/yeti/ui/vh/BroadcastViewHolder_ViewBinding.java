/*
 * Binds BroadcastViewHolder's ten view fields to views looked up by id in the source view, and
 * clears them again. The constructor fills each field with a required lookup that throws, naming
 * the field, when the id is missing or the view has another type. unbind works only once: it drops
 * the target and nulls every field.
 */
package com.dranetor.yeti.ui.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;
import com.dranetor.yeti.util.custom_ui.CircleImageView;
import com.dranetor.yeti.util.custom_ui.CollapsedTextView;
import com.dranetor.yeti.util.custom_ui.PreviewHtmlView;

public class BroadcastViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private BroadcastViewHolder target;

  @UiThread
  public BroadcastViewHolder_ViewBinding(BroadcastViewHolder target, View source) {
    this.target = target;

    // The quoted text names the field in the exception raised when the id is absent, which points
    // a layout mismatch at the right field.
    target.mLinkCover = Utils.findRequiredViewAsType(source, R.id.link_cover, "field 'mLinkCover'", PreviewHtmlView.class);
    target.mBroadcastOriginal = Utils.findRequiredViewAsType(source, R.id.broadcast_original, "field 'mBroadcastOriginal'", ImageView.class);
    target.mBroadcastContent = Utils.findRequiredViewAsType(source, R.id.broadcast_content, "field 'mBroadcastContent'", CollapsedTextView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", TextView.class);
    target.mUserIcons = Utils.findRequiredViewAsType(source, R.id.user_icons, "field 'mUserIcons'", CircleImageView.class);
    target.mIsVideo = Utils.findRequiredViewAsType(source, R.id.is_video, "field 'mIsVideo'", LinearLayout.class);
    target.mUserCall = Utils.findRequiredViewAsType(source, R.id.link_center_rl2, "field 'mUserCall'", ImageView.class);
    target.mUserShield = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mUserShield'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastViewHolder target = this.target;
    // A repeated unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from keeping references to views it no longer owns.
    target.mLinkCover = null;
    target.mBroadcastOriginal = null;
    target.mBroadcastContent = null;
    target.mUserSex = null;
    target.mUserName = null;
    target.mUserAge = null;
    target.mUserIcons = null;
    target.mIsVideo = null;
    target.mUserCall = null;
    target.mUserShield = null;
  }
}
