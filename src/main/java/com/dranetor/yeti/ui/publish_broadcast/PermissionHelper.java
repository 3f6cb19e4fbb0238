/*
 * Gates the fragment's image picker behind storage read and write permissions:
 * requestStoragePermission opens the picker at once when both are held and otherwise asks for
 * them, and handlePermissionResult opens it later once the answer shows them granted.
 */
package com.dranetor.yeti.ui.publish_broadcast;

import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {
    private static final int REQUEST_CODE = 3;
    private static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionHelper() {
    }

    static void requestStoragePermission(PublishBroadcastFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), PERMISSIONS)) {
            // Already have permission, do the thing
            fragment.openImagePicker();
        } else {
            // Do not have permissions, request them now
            fragment.requestPermissions(PERMISSIONS, REQUEST_CODE);
        }
    }

    static void handlePermissionResult(PublishBroadcastFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Results carrying any other request code are ignored, and when permission is refused
            // nothing happens, so the picker stays closed.
            case REQUEST_CODE: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.openImagePicker();
                }
            }
            break;
            default:
                break;
        }
    }
}
