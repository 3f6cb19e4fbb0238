/*
 * Static helper that gets camera permission for a CameraActivity. If the permission is already
 * held, it calls onCameraPermitted at once; otherwise it requests it. The activity must forward
 * its permission result to onRequestPermissionsResult, which calls onCameraPermitted only when
 * every result is granted.
 */
package com.dranetor.yeti.ui.base;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.dranetor.yeti.BaseView2;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    private final static int requestCode = 0;
    private final static String[] cameraPermissions = {
            Manifest.permission.CAMERA,
    };

    private CameraPermissionHelper(){

    }

    static <T extends BaseView2> void requestCameraPermission(CameraActivity<T> activity) {
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.onCameraPermitted();
        } else {
            ActivityCompat.requestPermissions(activity, cameraPermissions, requestCode);
        }
    }

    static <T extends BaseView2> void onRequestPermissionsResult(CameraActivity<T> activity,
                                                                 int requestCode, int[] grantResults) {
        // Results for any other request code are ignored, and a denial does nothing.
        switch (requestCode) {
            case CameraPermissionHelper.requestCode:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onCameraPermitted();
                }
                break;
        }
    }
}
