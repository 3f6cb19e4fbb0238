/*
 * Captures a row holder, context, user and broadcast. A tap on a CollapsedTextView's collapse
 * control is then routed to the holder's onCollapsedTextClick with those captured values.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.util.custom_ui.CollapsedTextView;

final class BroadcastArticleTextClickListener implements CollapsedTextView.OnCollapseClickListener {
  private final BroadcastArtcleHolder holder;
  private final Context context;
  private final User user;
  private final Broadcast broadcast;

  /**
   * All four fields are final, so they stay fixed for the listener's life. Showing a different
   * broadcast takes a new listener.
   */
  private BroadcastArticleTextClickListener(BroadcastArtcleHolder holder, Context context,
      User user, Broadcast broadcast) {
    this.holder = holder;
    this.context = context;
    this.user = user;
    this.broadcast = broadcast;
  }

  public static CollapsedTextView.OnCollapseClickListener create(BroadcastArtcleHolder holder,
      Context context, User user, Broadcast broadcast) {
    return new BroadcastArticleTextClickListener(holder, context, user, broadcast);
  }

  @Override
  public void onCollapseClick(View view) {
    holder.onCollapsedTextClick(context, user, broadcast, view);
  }
}
