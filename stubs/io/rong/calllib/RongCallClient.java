package io.rong.calllib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for RongCloud CallLib's call client: one call at a time, in memory, with no media. The
 * other side of a call can't be had here, so a run or a test acts it through the remote* methods
 * and RongCallKit.ringIn; nothing happens by itself. Events reach the listener (the call screen)
 * on the main thread, posted like the real client's callbacks. The device settings the app
 * changes (microphone, speaker, camera) are kept and can be read back.
 */
public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();

    private IRongCallListener listener;
    private RongCallSession session;
    private boolean connected;
    private boolean localAudioEnabled = true;
    private boolean speakerphoneEnabled;
    private boolean frontCamera = true;

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    public void setVoIPCallListener(IRongCallListener listener) {
        this.listener = listener;
    }

    public IRongCallListener getVoIPCallListener() {
        return listener;
    }

    /**
     * The call in progress (ringing, outgoing or connected), or null.
     */
    public RongCallSession getCallSession() {
        return session;
    }

    /**
     * Only targetId and mediaType are used: type, userIds and extra are ignored, and no invitation
     * goes out, whereas CallLib invites the listed users.
     */
    public void startCall(Conversation.ConversationType type, String targetId, List<String> userIds,
                          RongCallCommon.CallMediaType mediaType, String extra) {
        String self = RongIMClient.getInstance().getCurrentUserId();
        session = new RongCallSession(UUID.randomUUID().toString(), targetId, self, self, mediaType);
        connected = false;
        final RongCallSession outgoing = session;
        post(() -> listener.onCallOutgoing(outgoing, videoView(outgoing, 0)));
    }

    public void acceptCall(String callId) {
        if (isCurrent(callId) && !connected && !session.getInviterUserId().equals(session.getSelfUserId())) {
            connect();
        }
    }

    /**
     * Always reports HANGUP, even for an outgoing call not yet answered, where CallLib reports a
     * cancel.
     */
    public void hangUpCall(String callId) {
        if (isCurrent(callId)) {
            end(RongCallCommon.CallDisconnectedReason.HANGUP);
        }
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
    }

    /**
     * There is no video here to size.
     */
    public void setVideoProfile(RongCallCommon.CallVideoProfile profile) {
    }

    /**
     * Only stored, for isLocalAudioEnabled to read back, whereas CallLib mutes or unmutes the
     * microphone.
     */
    public void setEnableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
    }

    /**
     * Only stored, whereas CallLib moves the call's audio to or from the speaker.
     */
    public void setEnableSpeakerphone(boolean enabled) {
        speakerphoneEnabled = enabled;
    }

    /**
     * Changes only the local session, whereas CallLib also signals the change to the other side.
     */
    public void changeCallMediaType(RongCallCommon.CallMediaType mediaType) {
        if (session != null) {
            session.setMediaType(mediaType);
        }
    }

    /**
     * Only flips the flag that isFrontCamera reads, whereas CallLib switches the camera in use.
     */
    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isLocalAudioEnabled() {
        return localAudioEnabled;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphoneEnabled;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    // ---- the remote side, acted by a run or a test ----

    /**
     * The remote user calls the signed-in user; returns the ringing session.
     */
    public RongCallSession receiveCall(String callerId, RongCallCommon.CallMediaType mediaType) {
        session = new RongCallSession(UUID.randomUUID().toString(), callerId,
                RongIMClient.getInstance().getCurrentUserId(), callerId, mediaType);
        connected = false;
        return session;
    }

    /**
     * The remote user answers the outgoing call.
     */
    public void remoteAccept() {
        if (session != null && !connected && session.getInviterUserId().equals(session.getSelfUserId())) {
            connect();
        }
    }

    public void remoteHangUp() {
        end(RongCallCommon.CallDisconnectedReason.REMOTE_HANGUP);
    }

    /**
     * The remote user turns the call into an audio call.
     */
    public void remoteSwitchToAudio() {
        if (session != null && connected) {
            final String remoteId = session.getTargetId();
            post(() -> listener.onMediaTypeChanged(remoteId, RongCallCommon.CallMediaType.AUDIO, null));
        }
    }

    private boolean isCurrent(String callId) {
        return session != null && session.getCallId().equals(callId);
    }

    private void connect() {
        connected = true;
        final RongCallSession call = session;
        post(() -> {
            listener.onCallConnected(call, videoView(call, 0));
            listener.onRemoteUserJoined(call.getTargetId(), call.getMediaType(), videoView(call, 1));
        });
    }

    private void end(final RongCallCommon.CallDisconnectedReason reason) {
        if (session == null) {
            return;
        }
        final RongCallSession ended = session;
        session = null;
        connected = false;
        post(() -> listener.onCallDisconnected(ended, reason));
    }

    /**
     * The video view of a participant (0 self, 1 the other side), made once per call; none for
     * audio calls.
     */
    private SurfaceView videoView(RongCallSession call, int index) {
        CallUserProfile profile = call.getParticipantProfileList().get(index);
        if (profile.videoView == null && call.getMediaType() == RongCallCommon.CallMediaType.VIDEO
                && listener instanceof Context) {
            profile.videoView = new SurfaceView((Context) listener);
        }
        return profile.videoView;
    }

    private void post(final Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }
}
