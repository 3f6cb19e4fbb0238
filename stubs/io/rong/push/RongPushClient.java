package io.rong.push;

/**
 * Stand-in for RongCloud's push client: the conversation types a push belongs to.
 */
public class RongPushClient {

    public enum ConversationType {
        /**
         * Only three kinds here, whereas the SDK's enum has more, such as discussion and chat
         * room.
         */
        PRIVATE(1), GROUP(3), SYSTEM(6);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
