package com.dranetor.yeti.util;

import android.content.Context;

/**
 * Tells a listener of screenshots taken while it runs. Nothing watches for screenshots yet.
 */
public final class ScreenshotDetector {
    private ScreenshotListener listener;

    private ScreenshotDetector() {
    }

    public static ScreenshotDetector create(Context context) {
        return new ScreenshotDetector();
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void start() {
    }

    public interface ScreenshotListener {
        void onShot(String imagePath);
    }
}
