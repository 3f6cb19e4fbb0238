/*
 * Shows one missed video as its sender's avatar. bind loads the thumbnail and sets a
 * MissedVideoClickListener built from the listener and the video, and onVideoClick is the static
 * method that hands the video to MissedVideoListener.onVideoSelected.
 */
package com.dranetor.yeti.ui.vh;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dranetor.yeti.R;
import com.dranetor.yeti.bean.MissedVideo;
import com.dranetor.yeti.bean.User;
import com.dranetor.yeti.ui.base.BaseViewHolder;
import com.dranetor.yeti.util.ViewUtils2;
import com.dranetor.yeti.util.custom_ui.CircleImageView;

public class MissCallViewHolder extends BaseViewHolder {

    @BindView(R.id.user_avatar)
    public CircleImageView mUserAvatar;

    public MissCallViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(MissedVideo video, MineMissedListViewHolder.MissedVideoListener listener) {
        // A null video, or a video without a user, leaves the avatar and click listener from the
        // previous bind in place.
        if (video != null) {
            User user = video.getUser();
            if (user != null) {
                ViewUtils2.loadAvatar(itemView.getContext(), user.getAvatar_thumb_url(), mUserAvatar);
                mUserAvatar.setOnClickListener(MissedVideoClickListener.create(listener, video));
            }
        }
    }

    /**
     * The whole MissedVideo is passed on, not only its user.
     */
    static void onVideoClick(MineMissedListViewHolder.MissedVideoListener listener,
                               MissedVideo missedVideo, View view) {
        listener.onVideoSelected(missedVideo);
    }
}
