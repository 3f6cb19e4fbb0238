/*
 * Glide bitmap target that applies CENTER_INSIDE to the loaded bitmap and to any non-null
 * placeholder or error drawable. Each stage sets the type only if it differs, then delegates to
 * BitmapImageViewTarget, which does the actual display.
 */
package com.dranetor.yeti.util.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class CenterInsideBitmapTarget extends BitmapImageViewTarget {

    public CenterInsideBitmapTarget(ImageView mView) {
        super(mView);
    }

    /**
     * onResourceReady routes through this public method, and callers may also invoke it directly.
     * A null bitmap skips the scale change but is still passed to the parent.
     */
    public void showBitmap(Bitmap resource, GlideAnimation glideAnimation) {
        if (resource != null)
            if (view.getScaleType() != ImageView.ScaleType.CENTER_INSIDE)
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // This calls the parent's onResourceReady, not this class's override, which would recurse
        // back into showBitmap.
        super.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A null error drawable keeps whatever scale type the view had.
        if (errorDrawable != null && view != null) {
            if (view.getScaleType() != ImageView.ScaleType.CENTER_INSIDE) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        showBitmap(resource, glideAnimation);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The same rule holds for placeholders. With a null placeholder, the view keeps its
        // current scale type.
        if (placeholder != null && view != null) {
            if (view.getScaleType() != ImageView.ScaleType.CENTER_INSIDE) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (placeholder != null && view != null) {
            if (view.getScaleType() != ImageView.ScaleType.CENTER_INSIDE) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        super.onLoadCleared(placeholder);
    }

}
