/*
 * Looks up the holder's eight views by id, assigns them to its fields, and clears all eight on
 * unbind. Every lookup throws if its id is missing from the row layout. All but the hidden edge
 * are also checked against the field's declared type.
 */
package com.dranetor.yeti.ui.home.broadcasts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;

public class BroadcastsViewHolder_ViewBinding implements Unbinder {
  private BroadcastsViewHolder target;

  @UiThread
  public BroadcastsViewHolder_ViewBinding(BroadcastsViewHolder target, View source) {
    this.target = target;

    // These are required lookups, so a row layout that lacks one of these ids fails as soon as the
    // holder is bound, not later when a field is used.
    target.mBroadcastCover = Utils.findRequiredViewAsType(source, R.id.broadcast_cover, "field 'mBroadcastCover'", ImageView.class);
    target.mBroadcastContent = Utils.findRequiredViewAsType(source, R.id.broadcast_content, "field 'mBroadcastContent'", TextView.class);
    target.mSendBroadcast = Utils.findRequiredViewAsType(source, R.id.send_broadcast, "field 'mSendBroadcast'", ImageView.class);
    // A plain View lookup with no type check, because the field is declared as View.
    target.mHiddenEdge = Utils.findRequiredView(source, R.id.hidden_edge, "field 'mHiddenEdge'");
    target.mBroadcastInfo = Utils.findRequiredViewAsType(source, R.id.broadcast_info, "field 'mBroadcastInfo'", RelativeLayout.class);
    target.mBroadcastOperation = Utils.findRequiredViewAsType(source, R.id.broadcast_operation, "field 'mBroadcastOperation'", ImageButton.class);
    target.mBroadcastRoot = Utils.findRequiredViewAsType(source, R.id.broadcast_root, "field 'mBroadcastRoot'", LinearLayout.class);
    target.mCoverGradient = Utils.findRequiredViewAsType(source, R.id.cover_gradient, "field 'mCoverGradient'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastsViewHolder target = this.target;
    // Calling unbind twice throws; the fields are cleared only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding no longer refers to the
    // holder.
    this.target = null;

    target.mBroadcastCover = null;
    target.mBroadcastContent = null;
    target.mSendBroadcast = null;
    target.mHiddenEdge = null;
    target.mBroadcastInfo = null;
    target.mBroadcastOperation = null;
    target.mBroadcastRoot = null;
    target.mCoverGradient = null;
  }
}
