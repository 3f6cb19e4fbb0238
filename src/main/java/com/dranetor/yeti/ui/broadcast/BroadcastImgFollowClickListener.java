/*
 * Turns a TitleDialog button press into a call to BroadcastImgHolder's static blockUser. It passes
 * the presenter and user captured at creation, plus the clicked view, and holds no row holder
 * itself.
 */
package com.dranetor.yeti.ui.broadcast;

import android.view.View;

import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.base.TitleDialog;

final class BroadcastImgFollowClickListener implements TitleDialog.TitleDialogListener {
  private final BroadcastContract.BroadcastPresenter presenter;
  private final User user;

  private BroadcastImgFollowClickListener(BroadcastContract.BroadcastPresenter presenter,
      User user) {
    this.presenter = presenter;
    this.user = user;
  }

  public static TitleDialog.TitleDialogListener create(BroadcastContract.BroadcastPresenter presenter,
      User user) {
    return new BroadcastImgFollowClickListener(presenter, user);
  }

  @Override
  public void onClick(View view) {
    BroadcastImgHolder.blockUser(presenter, user, view);
  }
}
