/*
 * Holds a loaded bitmap until Glide reports the target's measured size. It then passes the bitmap
 * and that size back to the FadeBackgroundTarget that created it, so the fade can start.
 */
package com.dranetor.yeti.util.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SizeReadyCallback;

final class BackgroundSizeCallback implements SizeReadyCallback {

    private final Bitmap bitmap;
    private final FadeBackgroundTarget owner;

    private BackgroundSizeCallback(FadeBackgroundTarget owner, Bitmap resource) {
        this.owner = owner;
        this.bitmap = resource;
    }

    public static SizeReadyCallback create(FadeBackgroundTarget owner, Bitmap resource) {
        return new BackgroundSizeCallback(owner, resource);
    }

    @Override
    public void onSizeReady(int width, int height) {
        // The height Glide reports here is the height transitionBackgrounds uses to scale the
        // extra view's strip.
        owner.transitionBackgrounds(bitmap, width, height);
    }
}
