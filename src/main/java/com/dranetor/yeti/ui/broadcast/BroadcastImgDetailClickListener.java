/*
 * Wraps one image row's holder, context and broadcast into a click listener. A click on the detail
 * view is handed back to the holder's onBroadcastClick with the broadcast captured at creation.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.bean.Broadcast;

final class BroadcastImgDetailClickListener implements View.OnClickListener {
  private final BroadcastImgHolder holder;
  private final Context context;
  private final Broadcast broadcast;

  private BroadcastImgDetailClickListener(BroadcastImgHolder holder, Context context,
      Broadcast broadcast) {
    this.holder = holder;
    this.context = context;
    this.broadcast = broadcast;
  }

  /**
   * The static factory returns the interface type, so callers never depend on this private class.
   */
  public static View.OnClickListener create(BroadcastImgHolder holder, Context context,
      Broadcast broadcast) {
    return new BroadcastImgDetailClickListener(holder, context, broadcast);
  }

  @Override
  public void onClick(View view) {
    holder.onBroadcastClick(context, broadcast, view);
  }
}
