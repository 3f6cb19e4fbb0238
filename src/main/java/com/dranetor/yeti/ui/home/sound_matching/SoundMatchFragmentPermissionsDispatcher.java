/*
 * Gates two SoundMatchFragment actions on runtime permissions: the camera alone, and the
 * microphone with storage write. Each check runs the action at once when all permissions are held
 * and otherwise asks through the fragment. The fragment's result must be passed to
 * onRequestPermissionsResult, which tells the two requests apart by code.
 */
package com.dranetor.yeti.ui.home.sound_matching;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

/**
 * Checks and requests the camera and microphone before SoundMatchFragment uses them, in the way
 * PermissionsDispatcher's generated dispatchers do.
 */
final class SoundMatchFragmentPermissionsDispatcher {
    /**
     * The two codes only need to differ; onRequestPermissionsResult switches on them.
     */
    private static final int REQUEST_START_CAMERA = 1;
    private static final int REQUEST_RECORD = 2;

    private static final String[] PERMISSION_START_CAMERA = {Manifest.permission.CAMERA};
    private static final String[] PERMISSION_RECORD = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SoundMatchFragmentPermissionsDispatcher() {
    }

    static void startCameraWithPermissionCheck(SoundMatchFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_START_CAMERA)) {
            target.startCameraWithPermission();
        } else {
            // No rationale is shown, and a refused result does nothing.
            target.requestPermissions(PERMISSION_START_CAMERA, REQUEST_START_CAMERA);
        }
    }

    /**
     * When the user refused before, the rationale is shown and the permissions asked again.
     */
    static void recordWithPermissionCheck(SoundMatchFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_RECORD)) {
            target.recordWithPermission();
        } else {
            for (String permission : PERMISSION_RECORD) {
                if (target.shouldShowRequestPermissionRationale(permission)) {
                    target.showRecordRationale();
                    // One rationale is enough even when both permissions would show one.
                    break;
                }
            }
            // The request follows the rationale at once, without waiting for the user to read it.
            target.requestPermissions(PERMISSION_RECORD, REQUEST_RECORD);
        }
    }

    static void onRequestPermissionsResult(SoundMatchFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_START_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startCameraWithPermission();
                }
                break;
            case REQUEST_RECORD:
                // Both permissions must be granted; if either is refused, the denied hook runs
                // instead.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.recordWithPermission();
                } else {
                    target.onRecordPermissionDenied();
                }
                break;
            // Codes from other requests of this fragment are ignored.
            default:
                break;
        }
    }
}
