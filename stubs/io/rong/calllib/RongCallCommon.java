package io.rong.calllib;

/**
 * Stand-in for RongCloud CallLib's call constants: media types, why a call ended, video profiles.
 */
public class RongCallCommon {
    public enum CallMediaType {
        AUDIO(0), VIDEO(1);

        private final int value;

        CallMediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CallDisconnectedReason {
        /**
         * Only two reasons here; CallLib's enum also has others, such as cancel, reject, busy and
         * no response.
         */
        HANGUP, REMOTE_HANGUP
    }

    public enum CallVideoProfile {
        /**
         * The only profile here, whereas CallLib offers several resolutions.
         */
        VIDEO_PROFILE_240P
    }
}
