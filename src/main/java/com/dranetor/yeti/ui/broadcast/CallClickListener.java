/*
 * Captures a holder, context, user and broadcast when an article row is bound and, on a tap,
 * passes them plus the tapped view to BroadcastArtcleHolder.onCallClick, which leads to startCall.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;

final class CallClickListener implements View.OnClickListener {
  private final BroadcastArtcleHolder holder;

  private final Context context;

  private final User user;

  private final Broadcast broadcast;

  private CallClickListener(BroadcastArtcleHolder holder, Context context, User user,
      Broadcast broadcast) {
    this.holder = holder;
    this.context = context;
    this.user = user;
    this.broadcast = broadcast;
  }

  @Override
  public void onClick(View view) {
    // Calls the holder whatever the can_call value was at bind time: that value only chose the
    // icon.
    holder.onCallClick(context, user, broadcast, view);
  }

  /**
   * Each call builds a new listener, so every rebind gets one bound to the current user and
   * broadcast.
   */
  public static View.OnClickListener create(BroadcastArtcleHolder holder, Context context, User user,
      Broadcast broadcast) {
    return new CallClickListener(holder, context, user, broadcast);
  }
}
