package io.rong.calllib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud CallLib's call session: who called whom, and how. A parcelled copy keeps
 * the participants' ids but not their video views.
 */
public class RongCallSession implements Parcelable {
    private final String callId;
    private final String targetId;
    private final String selfUserId;
    private final String inviterUserId;
    private RongCallCommon.CallMediaType mediaType;
    private final List<CallUserProfile> participants = new ArrayList<>();

    RongCallSession(String callId, String targetId, String selfUserId, String inviterUserId,
                    RongCallCommon.CallMediaType mediaType) {
        this.callId = callId;
        this.targetId = targetId;
        this.selfUserId = selfUserId;
        this.inviterUserId = inviterUserId;
        this.mediaType = mediaType;
        // This stub always starts the participant list with exactly two users, self then target,
        // while RongCloud's session lists whoever is actually in the call.
        participants.add(new CallUserProfile(selfUserId));
        participants.add(new CallUserProfile(targetId));
    }

    public String getCallId() {
        return callId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public List<CallUserProfile> getParticipantProfileList() {
        return participants;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(targetId);
        dest.writeString(selfUserId);
        dest.writeString(inviterUserId);
        dest.writeString(mediaType.name());
    }

    public static final Creator<RongCallSession> CREATOR = new Creator<RongCallSession>() {
        @Override
        public RongCallSession createFromParcel(Parcel in) {
            return new RongCallSession(in.readString(), in.readString(), in.readString(), in.readString(),
                    RongCallCommon.CallMediaType.valueOf(in.readString()));
        }

        @Override
        public RongCallSession[] newArray(int size) {
            return new RongCallSession[size];
        }
    };
}
