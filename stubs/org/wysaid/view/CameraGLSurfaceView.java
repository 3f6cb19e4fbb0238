package org.wysaid.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Stand-in for android-gpuimage-plus's camera preview view (a camera and a GL renderer, which
 * can't be had here): it shows nothing, and its creation is reported as failed, since there is
 * no camera to open.
 */
public class CameraGLSurfaceView extends GLSurfaceView {
    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void presetCameraForward(boolean isBackForward) {
    }

    public void setOnCreateCallback(OnCreateCallback callback) {
        if (callback != null) {
            callback.createOver(false);
        }
    }

    /**
     * Ignores the config, unlike the library, which applies it as the preview's filter; intensity
     * below is ignored too.
     */
    public void setFilterWithConfig(String config) {
    }

    public void setFilterIntensity(float intensity) {
    }

    public void release(ReleaseOKCallback callback) {
        if (callback != null) {
            callback.okay();
        }
    }

    /**
     * No GL thread runs here, so resuming and pausing have nothing to do.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    public interface OnCreateCallback {
        void createOver(boolean success);
    }

    public interface ReleaseOKCallback {
        void okay();
    }
}
