/*
 * Routes a click on a missed-video item to the static MissCallViewHolder.onVideoClick, handing it
 * the listener and video captured at creation plus the clicked view. The constructor is private,
 * so instances come only from create, which returns a new one per call.
 */
package com.dranetor.yeti.ui.vh;

import android.view.View;

import com.dranetor.yeti.bean.MissedVideo;

final class MissedVideoClickListener implements View.OnClickListener{

    private final MineMissedListViewHolder.MissedVideoListener listener;
    private final MissedVideo video;

    private MissedVideoClickListener(MineMissedListViewHolder.MissedVideoListener listener, MissedVideo video) {
        this.listener = listener;
        this.video = video;
    }

    public static View.OnClickListener create(MineMissedListViewHolder.MissedVideoListener listener, MissedVideo video) {
        return new MissedVideoClickListener(listener, video);
    }

    @Override
    public void onClick(View v) {
        MissCallViewHolder.onVideoClick(listener, video, v);
    }
}
