package org.wysaid.camera;

/**
 * Stand-in for android-gpuimage-plus's shared camera: there is no camera here to stop.
 */
public class CameraInstance {
    private static final CameraInstance INSTANCE = new CameraInstance();

    public static CameraInstance getInstance() {
        return INSTANCE;
    }

    public void stopCamera() {
    }
}
