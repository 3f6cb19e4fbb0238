package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's conversation model: the conversation kinds the app names.
 */
public class Conversation {
    public enum ConversationType {
        /**
         * The only kind here, whereas RongCloud's enum also has group, chat room, system and
         * others.
         */
        PRIVATE
    }
}
