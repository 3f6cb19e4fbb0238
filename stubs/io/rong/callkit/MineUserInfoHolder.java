package io.rong.callkit;

/**
 * Stand-in for the CallKit fork's user-info holder: the app declares a field of it and never
 * uses it.
 */
public class MineUserInfoHolder {
}
