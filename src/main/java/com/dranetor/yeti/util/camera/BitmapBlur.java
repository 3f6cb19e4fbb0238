/*
 * Contract for blurring a bitmap by a radius; default radius 16.
 */
package com.dranetor.yeti.util.camera;

import android.graphics.Bitmap;

public interface BitmapBlur {

    int DEFAULT_RADIUS = 16;

    Bitmap blur(int radius, Bitmap bitmap);
}
