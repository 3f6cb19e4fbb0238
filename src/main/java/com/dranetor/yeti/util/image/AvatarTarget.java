/*
 * A Glide target that sets the loaded bitmap on the image view, adding nothing to
 * BitmapImageViewTarget.
 */
package com.dranetor.yeti.util.image;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Shows a loaded avatar bitmap in the image view.
 */
public class AvatarTarget extends BitmapImageViewTarget {
    public AvatarTarget(ImageView view) {
        super(view);
    }
}
