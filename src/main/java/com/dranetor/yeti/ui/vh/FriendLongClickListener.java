/*
 * Forwards a long press on a friend row to MineFriendViewHolder.onFriendRootLongClick, passing the
 * action listener and user fixed at creation along with the pressed view, and returns that call's
 * boolean as whether the long press was consumed.
 */
package com.dranetor.yeti.ui.vh;

import android.view.View;

import com.dranetor.yeti.bean.User;

final class FriendLongClickListener implements View.OnLongClickListener{

    private final MineFriendViewHolder.FriendActionListener listener;
    private final User user;

    private FriendLongClickListener(MineFriendViewHolder.FriendActionListener listener, User user) {
        this.listener = listener;
        this.user = user;
    }

    public static View.OnLongClickListener create(MineFriendViewHolder.FriendActionListener listener, User user) {
        return new FriendLongClickListener(listener, user);
    }

    @Override
    public boolean onLongClick(View v) {
        return MineFriendViewHolder.onFriendRootLongClick(listener, user, v);
    }
}
