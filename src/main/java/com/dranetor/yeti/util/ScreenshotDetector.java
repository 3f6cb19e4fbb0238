/*
 * start registers a content observer on the external images table and stop removes it. Between the
 * two, each change queries for the newest image again. Its path goes to the listener when it
 * contains "screenshot" in any letter case and differs from the last path reported.
 */
package com.dranetor.yeti.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Tells a listener of screenshots taken while it runs: it watches the media store for new images
 * and reports each new one whose path names a screenshot.
 */
public final class ScreenshotDetector {
    private final ContentResolver resolver;
    private ScreenshotListener listener;
    /**
     * The path last reported, so repeated changes that still find the same newest image report it
     * only once.
     */
    private String lastPath;

    /**
     * This handler runs onChange, and so the listener call, on the main thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            String path = newestImage();
            if (path != null && !path.equals(lastPath) && path.toLowerCase().contains("screenshot")) {
                lastPath = path;
                // With no listener set, a shot is still recorded in lastPath, so it will not be
                // reported later either.
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        }
    };

    private ScreenshotDetector(Context context) {
        resolver = context.getContentResolver();
    }

    public static ScreenshotDetector create(Context context) {
        // The application context is kept, so the detector does not hold on to an activity.
        return new ScreenshotDetector(context.getApplicationContext());
    }

    public void setListener(ScreenshotListener listener) {
        this.listener = listener;
    }

    public void start() {
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stop() {
        resolver.unregisterContentObserver(observer);
    }

    /**
     * The path of the latest image added, or null (none, or no permission to read the store).
     */
    private String newestImage() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // Sorting by DATE_ADDED descending makes the first row the newest. try-with-resources
            // closes the cursor, and a null cursor gives null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public interface ScreenshotListener {
        void onShot(String imagePath);
    }
}
