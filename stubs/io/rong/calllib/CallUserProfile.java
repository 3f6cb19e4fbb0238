package io.rong.calllib;

import android.view.SurfaceView;

/**
 * Stand-in for RongCloud CallLib's call participant: the user and their video view.
 */
public class CallUserProfile {
    private final String userId;
    SurfaceView videoView;

    CallUserProfile(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public SurfaceView getVideoView() {
        return videoView;
    }
}
