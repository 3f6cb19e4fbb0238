/*
 * Captures a holder, context, user and broadcast when a row is bound and, on a tap, passes all
 * four plus the tapped view to BroadcastArtcleHolder.onAvatarClick, which leads to startCall for
 * that user and broadcast.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;

final class AvatarClickListener implements View.OnClickListener {
  private final BroadcastArtcleHolder holder;

  private final Context context;

  private final User user;

  private final Broadcast broadcast;

  private AvatarClickListener(BroadcastArtcleHolder holder, Context context, User user,
      Broadcast broadcast) {
    this.holder = holder;
    this.context = context;
    this.user = user;
    this.broadcast = broadcast;
  }

  @Override
  public void onClick(View view) {
    holder.onAvatarClick(context, user, broadcast, view);
  }

  /**
   * Returns a new listener on every call, so each rebind of a holder gets one tied to that bind's
   * user and broadcast rather than an earlier row's.
   */
  public static View.OnClickListener create(BroadcastArtcleHolder holder, Context context, User user,
      Broadcast broadcast) {
    return new AvatarClickListener(holder, context, user, broadcast);
  }
}
