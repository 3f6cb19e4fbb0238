package io.rong.calllib;

import android.view.SurfaceView;

/**
 * Stand-in for RongCloud CallLib's call listener: the events of a call, on the main thread.
 */
public interface IRongCallListener {
    /**
     * Only five events here; CallLib's listener also reports errors, remote ringing, users leaving
     * and more.
     */
    void onCallOutgoing(RongCallSession callSession, SurfaceView localVideo);

    void onCallConnected(RongCallSession callSession, SurfaceView localVideo);

    void onRemoteUserJoined(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView remoteVideo);

    void onMediaTypeChanged(String userId, RongCallCommon.CallMediaType mediaType, SurfaceView video);

    void onCallDisconnected(RongCallSession callSession, RongCallCommon.CallDisconnectedReason reason);
}
