package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's received message: who sent it and its content.
 */
public class Message {
    private final String senderUserId;
    private final MessageContent content;

    private Message(String senderUserId, MessageContent content) {
        this.senderUserId = senderUserId;
        this.content = content;
    }

    /**
     * This stub takes the sender and content, unlike RongCloud's obtain(targetId,
     * conversationType, content).
     */
    public static Message obtain(String senderUserId, MessageContent content) {
        return new Message(senderUserId, content);
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }
}
