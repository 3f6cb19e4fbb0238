/*
 * Unbinder for MineFriendViewHolder: the constructor looks up each id in the source view, checks
 * its class and stores it in the matching holder field, and unbind sets all those fields back to
 * null. Utils.findRequiredViewAsType throws when an id is absent or of another class, and the
 * quoted string names the field in that error. A binding can be undone only once, because unbind
 * clears target and then checks it on the next call.
 */
package com.dranetor.yeti.ui.vh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dranetor.yeti.R;

public class MineFriendViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is null after unbind, which is what the guard in unbind checks.
   */
  private MineFriendViewHolder target;

  /**
   * UiThread marks this as main-thread work, since it reads and assigns views.
   */
  @UiThread
  public MineFriendViewHolder_ViewBinding(MineFriendViewHolder target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing or mistyped id throws, leaving the fields
    // after it unassigned.
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mMovieData = Utils.findRequiredViewAsType(source, R.id.movie_data, "field 'mMovieData'", RelativeLayout.class);
    target.mPlaceData = Utils.findRequiredViewAsType(source, R.id.place_data, "field 'mPlaceData'", RelativeLayout.class);
    target.mBookData = Utils.findRequiredViewAsType(source, R.id.book_data, "field 'mBookData'", RelativeLayout.class);
    target.mMusicData = Utils.findRequiredViewAsType(source, R.id.music_data, "field 'mMusicData'", RelativeLayout.class);
    target.mCallFriend = Utils.findRequiredViewAsType(source, R.id.call_friend, "field 'mCallFriend'", ImageButton.class);
    target.mMovieUpdate = Utils.findRequiredViewAsType(source, R.id.movie_update, "field 'mMovieUpdate'", TextView.class);
    target.mPlaceUpdate = Utils.findRequiredViewAsType(source, R.id.place_update, "field 'mPlaceUpdate'", TextView.class);
    target.mBookUpdate = Utils.findRequiredViewAsType(source, R.id.book_update, "field 'mBookUpdate'", TextView.class);
    target.mMusicUpdate = Utils.findRequiredViewAsType(source, R.id.music_update, "field 'mMusicUpdate'", TextView.class);
    target.mMovieIv = Utils.findRequiredViewAsType(source, R.id.movie_iv, "field 'mMovieIv'", ImageView.class);
    target.mPlaceIv = Utils.findRequiredViewAsType(source, R.id.place_iv, "field 'mPlaceIv'", ImageView.class);
    target.mBookIv = Utils.findRequiredViewAsType(source, R.id.book_iv, "field 'mBookIv'", ImageView.class);
    target.mMusicIv = Utils.findRequiredViewAsType(source, R.id.music_iv, "field 'mMusicIv'", ImageView.class);
    target.mSpecialAttention = Utils.findRequiredViewAsType(source, R.id.special_attention, "field 'mSpecialAttention'", ImageView.class);
    target.mUserAge = Utils.findRequiredViewAsType(source, R.id.user_age, "field 'mUserAge'", TextView.class);
    target.mMemoName = Utils.findRequiredViewAsType(source, R.id.memo_name, "field 'mMemoName'", TextView.class);
    target.mUserCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'mUserCity'", TextView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'mUserSex'", ImageView.class);
    target.mFriendRoot = Utils.findRequiredViewAsType(source, R.id.friend_root, "field 'mFriendRoot'", LinearLayout.class);
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFriendViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row views; bind must not run
    // afterwards, because it would dereference these nulls.
    target.mUserAvatar = null;
    target.mUserName = null;
    target.mMovieData = null;
    target.mPlaceData = null;
    target.mBookData = null;
    target.mMusicData = null;
    target.mCallFriend = null;
    target.mMovieUpdate = null;
    target.mPlaceUpdate = null;
    target.mBookUpdate = null;
    target.mMusicUpdate = null;
    target.mMovieIv = null;
    target.mPlaceIv = null;
    target.mBookIv = null;
    target.mMusicIv = null;
    target.mSpecialAttention = null;
    target.mUserAge = null;
    target.mMemoName = null;
    target.mUserCity = null;
    target.mUserSex = null;
    target.mFriendRoot = null;
  }
}
