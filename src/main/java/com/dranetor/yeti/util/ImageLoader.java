/*
 * Loads an image URL with Glide as a bitmap. Once it is decoded, it is wrapped in a circular
 * drawable before being set on the view, so a square source shows as a circle.
 */
package com.dranetor.yeti.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads avatars cut to a circle.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void loadCircleAvatar(final Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asBitmap().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // setResource is overridden because the default would set the square bitmap. view
                // is the ImageView given to the target, and context must still be valid when the
                // image arrives, since its resources are read then.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCircular(true);
                view.setImageDrawable(drawable);
            }
        });
    }
}
