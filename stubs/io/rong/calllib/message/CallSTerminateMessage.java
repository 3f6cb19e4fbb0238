package io.rong.calllib.message;

import io.rong.calllib.RongCallCommon;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud CallLib's end-of-call message: why and how a call ended, its length
 * ("extra") and its direction (MO outgoing, MT incoming).
 */
public class CallSTerminateMessage extends MessageContent {
    /**
     * Only setters here, whereas CallLib's message also has getters; toString is what
     * RongIM.insertMessage writes to the log.
     */
    private RongCallCommon.CallDisconnectedReason reason;
    private RongCallCommon.CallMediaType mediaType;
    private String extra;
    private String direction;

    public void setReason(RongCallCommon.CallDisconnectedReason reason) {
        this.reason = reason;
    }

    public void setMediaType(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    @Override
    public String toString() {
        return direction + " " + mediaType + " " + reason + " " + extra;
    }
}
