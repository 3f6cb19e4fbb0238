package io.rong.callkit;

import android.content.Context;

/**
 * Stand-in for CallKit's pickup (proximity) detector, used during audio calls. There is no
 * sensor here, so registering listens to nothing.
 */
public class PickupDetector {
    PickupDetector(Context context) {
    }

    public void register(Context listener) {
    }

    public void unRegister() {
    }
}
