/*
 * Checks and requests StartFragment's camera permission and routes the outcome: goToLogin when
 * access is already held or is granted, onCameraDenied when it is refused.
 */
package com.dranetor.yeti.ui.start;

import permissions.dispatcher.PermissionUtils;

final class StartFragmentPermissions {

    private static final String[] CAMERA_PERMISSIONS = new String[]{android.Manifest.permission.CAMERA};

    /**
     * Ties a permission answer back to this request; results with any other request code are
     * ignored.
     */
    private static final int CAMERA_REQUEST_CODE = 4;

    private StartFragmentPermissions() {
    }

    static void requestCameraPermission(StartFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), CAMERA_PERMISSIONS)) {
            target.goToLogin();
        } else {
            // The user's answer arrives later in StartFragment.onRequestPermissionsResult, which
            // forwards it to handlePermissionResult.
            target.requestPermissions(CAMERA_PERMISSIONS, CAMERA_REQUEST_CODE);
        }
    }

    static void handlePermissionResult(StartFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // goToLogin if every entry in grantResults is granted, else onCameraDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.goToLogin();
                } else {
                    target.onCameraDenied();
                }
                break;
            default:
                break;
        }
    }
}
