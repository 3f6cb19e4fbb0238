/*
 * Binds one article row's click to BroadcastArtcleHolder.onItemClick with the context, user and
 * broadcast given to create, keeping a reference to each for as long as the listener is set on a
 * view.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;

/**
 * Click listener that passes the stored user and broadcast to BroadcastArtcleHolder.onItemClick.
 * The values are final, so rebinding a row must create a new listener to target the new item.
 */
final class BroadcastArticleItemClickListener implements View.OnClickListener {
  private final BroadcastArtcleHolder holder;
  private final Context context;
  private final User user;
  private final Broadcast broadcast;

  private BroadcastArticleItemClickListener(BroadcastArtcleHolder holder, Context context,
      User user, Broadcast broadcast) {
    this.holder = holder;
    this.context = context;
    this.user = user;
    this.broadcast = broadcast;
  }

  /**
   * The factory returns the plain interface type, so callers need not name this class.
   */
  public static View.OnClickListener create(BroadcastArtcleHolder holder, Context context,
      User user, Broadcast broadcast) {
    return new BroadcastArticleItemClickListener(holder, context, user, broadcast);
  }

  @Override
  public void onClick(View view) {
    // The clicked view is passed on with the stored values.
    holder.onItemClick(context, user, broadcast, view);
  }
}
