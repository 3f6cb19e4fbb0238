package io.rong.callkit;

/**
 * Stand-in for the CallKit fork's single-call screen: only its camera-switch flag is used, true
 * until the camera has been switched once.
 */
public class SingleCallActivity {
    /**
     * A plain class here that holds only this static flag, whereas CallKit's SingleCallActivity is
     * the call screen activity itself.
     */
    public static boolean isFirstSwitch = true;
}
