package io.rong.imlib.model;

/**
 * Stand-in for RongCloud's base of message contents.
 */
public abstract class MessageContent {
}
