package permissions.dispatcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for PermissionsDispatcher's PermissionUtils (the served 4.9.2 needs androidx): the two
 * checks the app calls.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * True when every permission is already granted.
     */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Checks every permission, unlike the library, which skips ones its table marks newer than
        // the device's API level.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when there are results and every one is a grant.
     */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
