/*
 * Sends PublishBroadcastFragment's permission steps to PermissionHelper. The fragment calls
 * openImagePickerWithPermissionCheck to ask for storage access and forwards its permission result
 * here. The request code and grant results are passed on unchanged.
 */
package com.dranetor.yeti.ui.publish_broadcast;

/**
 * The dispatcher PermissionsDispatcher generates for PublishBroadcastFragment's @NeedsPermission
 * method; PermissionHelper does its checks.
 */
final class PublishBroadcastFragmentPermissionsDispatcher {
    private PublishBroadcastFragmentPermissionsDispatcher() {
    }

    static void openImagePickerWithPermissionCheck(PublishBroadcastFragment target) {
        PermissionHelper.requestStoragePermission(target);
    }

    static void onRequestPermissionsResult(PublishBroadcastFragment target, int requestCode, int[] grantResults) {
        PermissionHelper.handlePermissionResult(target, requestCode, grantResults);
    }
}
