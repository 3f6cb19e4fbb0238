package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for android-gpuimage-plus's recording camera view: the preview stand-in, with nothing
 * recorded.
 */
public class CameraRecordGLSurfaceView extends CameraGLSurfaceView {
    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
