/*
 * Turns a TitleDialog button press into a call to BroadcastArtcleHolder's static blockUser. It
 * passes the presenter and user captured at creation, along with the clicked view. Because the
 * call is static, the listener keeps no reference to a row holder.
 */
package com.dranetor.yeti.ui.broadcast;

import android.view.View;

import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.base.TitleDialog;

final class BroadcastArticleFollowClickListener implements TitleDialog.TitleDialogListener {
  private final BroadcastContract.BroadcastPresenter presenter;
  private final User user;

  private BroadcastArticleFollowClickListener(BroadcastContract.BroadcastPresenter presenter,
      User user) {
    this.presenter = presenter;
    this.user = user;
  }

  public static TitleDialog.TitleDialogListener create(BroadcastContract.BroadcastPresenter presenter,
      User user) {
    return new BroadcastArticleFollowClickListener(presenter, user);
  }

  @Override
  public void onClick(View view) {
    BroadcastArtcleHolder.blockUser(presenter, user, view);
  }
}
