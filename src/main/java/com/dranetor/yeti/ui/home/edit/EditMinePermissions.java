/*
 * Gates the image picker behind the two storage permissions. pickImageWithPermission opens it
 * right away when both are held or else requests them; handlePermissionResult, fed from the
 * fragment's onRequestPermissionsResult, opens it once that request comes back fully granted. A
 * denial does nothing further.
 */
package com.dranetor.yeti.ui.home.edit;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class EditMinePermissions {
    private static final int REQUEST_STORAGE = 1;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private EditMinePermissions() {
    }

    static void pickImageWithPermission(EditMineFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), STORAGE_PERMISSIONS)) {
            target.pickImage();
        } else {
            target.requestPermissions(STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    static void handlePermissionResult(EditMineFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.pickImage();
                }
                break;
            default:
                break;
        }
    }
}
