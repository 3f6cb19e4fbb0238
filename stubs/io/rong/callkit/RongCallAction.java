package io.rong.callkit;

/**
 * Stand-in for RongCloud CallKit's call actions, sent to the call screen as "callAction".
 */
public enum RongCallAction {
    /**
     * CallKit's own enum has more actions than these two.
     */
    ACTION_OUTGOING_CALL, ACTION_INCOMING_CALL
}
