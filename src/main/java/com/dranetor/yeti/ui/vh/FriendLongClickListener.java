package com.dranetor.yeti.ui.vh;

import android.view.View;

import com.dranetor.yeti.bean.User;

/**
 * Long-click listener bound to one friend. Each press is forwarded to
 * MineFriendViewHolder.onFriendRootLongClick, whose result decides whether the press is consumed.
 */
final class FriendLongClickListener implements View.OnLongClickListener{

    private final MineFriendViewHolder.FriendActionListener viewHolder;
    private final User user;

    private FriendLongClickListener(MineFriendViewHolder.FriendActionListener viewHolder, User user) {
        this.viewHolder = viewHolder;
        this.user = user;
    }

    public static View.OnLongClickListener create(MineFriendViewHolder.FriendActionListener viewHolder, User user) {
        return new FriendLongClickListener(viewHolder, user);
    }

    @Override
    public boolean onLongClick(View v) {
        return MineFriendViewHolder.onFriendRootLongClick(viewHolder, user, v);
    }
}
