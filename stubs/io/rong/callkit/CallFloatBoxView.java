package io.rong.callkit;

/**
 * Stand-in for CallKit's floating call box. This app never shows it (its call screen turns it
 * off), so there is nothing to hide.
 */
public class CallFloatBoxView {
    public static void hideFloatBox() {
    }
}
