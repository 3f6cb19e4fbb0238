/*
 * Wraps one article row's holder, context and broadcast into a click listener. Any click goes
 * straight back to the holder's onBroadcastClick, with the broadcast the listener was built with.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.bean.Broadcast;

final class BroadcastArticleClickListener implements View.OnClickListener {
  private final BroadcastArtcleHolder holder;
  private final Context context;
  private final Broadcast broadcast;

  private BroadcastArticleClickListener(BroadcastArtcleHolder holder, Context context,
      Broadcast broadcast) {
    this.holder = holder;
    this.context = context;
    this.broadcast = broadcast;
  }

  /**
   * The static factory returns the interface type, so callers never depend on this private class.
   */
  public static View.OnClickListener create(BroadcastArtcleHolder holder, Context context,
      Broadcast broadcast) {
    return new BroadcastArticleClickListener(holder, context, broadcast);
  }

  @Override
  public void onClick(View view) {
    holder.onBroadcastClick(context, broadcast, view);
  }
}
