package io.rong.imkit;

import io.rong.common.RLog;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for RongCloud IMKit's entry point. There is no local message store here: an inserted
 * message is only logged.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderId,
                              MessageContent content, Object callback) {
        RLog.d("RongIM", "insertMessage " + type + " " + targetId + " from " + senderId + ": " + content);
    }
}
