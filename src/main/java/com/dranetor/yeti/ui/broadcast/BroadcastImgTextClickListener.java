/*
 * Captures an image row's holder, context, user and broadcast. A tap on a CollapsedTextView's
 * collapse control then goes to the holder's onCollapsedTextClick with exactly those values.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.util.custom_ui.CollapsedTextView;

final class BroadcastImgTextClickListener implements CollapsedTextView.OnCollapseClickListener {
  private final BroadcastImgHolder holder;
  private final Context context;
  private final User user;
  private final Broadcast broadcast;

  /**
   * The fields are final and set only here. A row showing a different broadcast must build a new
   * listener.
   */
  private BroadcastImgTextClickListener(BroadcastImgHolder holder, Context context, User user,
      Broadcast broadcast) {
    this.holder = holder;
    this.context = context;
    this.user = user;
    this.broadcast = broadcast;
  }

  public static CollapsedTextView.OnCollapseClickListener create(BroadcastImgHolder holder,
      Context context, User user, Broadcast broadcast) {
    return new BroadcastImgTextClickListener(holder, context, user, broadcast);
  }

  @Override
  public void onCollapseClick(View view) {
    holder.onCollapsedTextClick(context, user, broadcast, view);
  }
}
