/*
 * Click listener that fixes one User and one FriendActionListener when created through create, and
 * on each click passes both, with the view, to MineFriendViewHolder.openMusic, which reports type
 * code 8 to the listener.
 */
package com.dranetor.yeti.ui.vh;

import android.view.View;

import com.dranetor.yeti.bean.User;

final class FriendMusicClickListener implements View.OnClickListener {
  private final MineFriendViewHolder.FriendActionListener listener;
  private final User user;

  private FriendMusicClickListener(MineFriendViewHolder.FriendActionListener listener, User user) {
    this.listener = listener;
    this.user = user;
  }

  @Override
  public void onClick(View view) {
    MineFriendViewHolder.openMusic(listener, user, view);
  }

  public static View.OnClickListener create(MineFriendViewHolder.FriendActionListener listener,
      User user) {
    return new FriendMusicClickListener(listener, user);
  }
}
