/*
 * Binds one image row's avatar click to BroadcastImgHolder.onAvatarClick with the context, user
 * and broadcast given to create, keeping a reference to each for as long as the listener is set on
 * a view.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;

/**
 * Passes a click to BroadcastImgHolder.onAvatarClick with the user and broadcast it was created
 * with. The values are final, so a rebound row needs a new listener.
 */
final class BroadcastImgAvatarClickListener implements View.OnClickListener {
  private final BroadcastImgHolder holder;
  private final Context context;
  private final User user;
  private final Broadcast broadcast;

  private BroadcastImgAvatarClickListener(BroadcastImgHolder holder, Context context,
      User user, Broadcast broadcast) {
    this.holder = holder;
    this.context = context;
    this.user = user;
    this.broadcast = broadcast;
  }

  /**
   * The factory returns the plain interface type, so callers need not name this class.
   */
  public static View.OnClickListener create(BroadcastImgHolder holder, Context context,
      User user, Broadcast broadcast) {
    return new BroadcastImgAvatarClickListener(holder, context, user, broadcast);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is passed on with the stored values.
    holder.onAvatarClick(context, user, broadcast, view);
  }
}
