/*
 * Binds an image row's holder, context, user and broadcast into a plain click listener. Each click
 * calls the holder's onItemClick with those fixed values and the clicked view.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.bean.Broadcast;
import com.dranetor.yeti.bean.User;

final class BroadcastImgItemClickListener implements View.OnClickListener {
  private final BroadcastImgHolder holder;
  private final Context context;
  private final User user;
  private final Broadcast broadcast;

  /**
   * Every field is final, so rebinding the row to another broadcast needs a fresh listener from
   * create.
   */
  private BroadcastImgItemClickListener(BroadcastImgHolder holder, Context context, User user,
      Broadcast broadcast) {
    this.holder = holder;
    this.context = context;
    this.user = user;
    this.broadcast = broadcast;
  }

  public static View.OnClickListener create(BroadcastImgHolder holder, Context context,
      User user, Broadcast broadcast) {
    return new BroadcastImgItemClickListener(holder, context, user, broadcast);
  }

  @Override
  public void onClick(View view) {
    holder.onItemClick(context, user, broadcast, view);
  }
}
