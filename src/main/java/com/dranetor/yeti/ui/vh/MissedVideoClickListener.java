package com.dranetor.yeti.ui.vh;

import android.view.View;

import com.dranetor.yeti.bean.MissedVideo;

/**
 * Click listener bound to one missed video. Each click is forwarded, with its listener and the
 * view, to MissCallViewHolder.onVideoClick.
 */
final class MissedVideoClickListener implements View.OnClickListener{

    private final MineMissedListViewHolder.MissedVideoListener viewHolder;
    private final MissedVideo video;

    private MissedVideoClickListener(MineMissedListViewHolder.MissedVideoListener viewHolder, MissedVideo video) {
        this.viewHolder = viewHolder;
        this.video = video;
    }

    public static View.OnClickListener create(MineMissedListViewHolder.MissedVideoListener viewHolder, MissedVideo video) {
        return new MissedVideoClickListener(viewHolder, video);
    }

    @Override
    public void onClick(View v) {
        MissCallViewHolder.onVideoClick(viewHolder, video, v);
    }
}
