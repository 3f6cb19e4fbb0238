/*
 * Asks for the camera right after BaseActivity's onCreate, so the fragment stack already exists,
 * and hands the permission result to CameraPermissionHelper.
 */
package com.dranetor.yeti.ui.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dranetor.yeti.BaseView2;

/**
 * An activity that asks for the camera when it opens.
 */
public abstract class CameraActivity<T extends BaseView2> extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraPermissionHelper.requestCameraPermission(this);
    }

    /**
     * Called once the camera permission is held.
     */
    protected void onCameraPermitted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first so fragments still receive their results; the helper then decides from
        // the request code and the grants.
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
