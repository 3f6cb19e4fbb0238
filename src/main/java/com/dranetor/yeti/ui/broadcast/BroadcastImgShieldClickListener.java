/*
 * Turns a click into BroadcastImgHolder.showBlockDialog for the user given to create, passing the
 * presenter along; it keeps the context, presenter and user for as long as it is set on a view.
 */
package com.dranetor.yeti.ui.broadcast;

import android.content.Context;
import android.view.View;

import com.dranetor.yeti.bean.User;

/**
 * Click listener for the user control in an image row. It calls the static
 * BroadcastImgHolder.showBlockDialog with the stored context, presenter and user, so it needs no
 * holder instance.
 */
final class BroadcastImgShieldClickListener implements View.OnClickListener {
  private final Context context;
  private final BroadcastContract.BroadcastPresenter presenter;
  private final User user;

  private BroadcastImgShieldClickListener(Context context,
      BroadcastContract.BroadcastPresenter presenter, User user) {
    this.context = context;
    this.presenter = presenter;
    this.user = user;
  }

  /**
   * Unlike the other row listeners, no holder is taken, since the dialog is shown statically.
   */
  public static View.OnClickListener create(Context context,
      BroadcastContract.BroadcastPresenter presenter, User user) {
    return new BroadcastImgShieldClickListener(context, presenter, user);
  }

  @Override
  public void onClick(View view) {
    // The clicked view goes to the dialog with the stored values.
    BroadcastImgHolder.showBlockDialog(context, presenter, user, view);
  }
}
