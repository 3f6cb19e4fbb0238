/*
 * Gates image saving on write-storage permission. requestStoragePermission calls saveImage at once
 * when the permission is already granted and otherwise asks the system. onStoragePermissionResult
 * calls saveImage only when the reply carries this class's request code and verifyPermissions
 * accepts the grant results.
 */
package com.dranetor.yeti.ui.web;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class WebPermissions {
    /**
     * Matches the system's reply to this request; replies with any other code are ignored.
     */
    private static final int STORAGE_REQUEST_CODE = 5;

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    private WebPermissions() {
    }

    static void requestStoragePermission(WebFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), STORAGE_PERMISSIONS)) {
            target.saveImage();
        } else {
            target.requestPermissions(STORAGE_PERMISSIONS, STORAGE_REQUEST_CODE);
        }
    }

    static void onStoragePermissionResult(WebFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.saveImage();
                }
                break;
            default:
                break;
        }
    }
}
