/*
 * Holds a context, presenter and user and, on a tap, passes them and the tapped view to
 * BroadcastArtcleHolder.showBlockDialog, which opens a confirmation dialog built around the same
 * presenter and user.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.bean.User;

final class UserShieldClickListener implements View.OnClickListener {
  private final Context context;

  private final BroadcastContract.BroadcastPresenter callback;

  private final User user;

  private UserShieldClickListener(Context context, BroadcastContract.BroadcastPresenter callback,
      User user) {
    this.context = context;
    this.callback = callback;
    this.user = user;
  }

  @Override
  public void onClick(View view) {
    BroadcastArtcleHolder.showBlockDialog(context, callback, user, view);
  }

  /**
   * Builds a new listener on each call. The callback is stored as given and is used only when a
   * tap reaches showBlockDialog.
   */
  public static View.OnClickListener create(Context context,
      BroadcastContract.BroadcastPresenter callback, User user) {
    return new UserShieldClickListener(context, callback, user);
  }
}
