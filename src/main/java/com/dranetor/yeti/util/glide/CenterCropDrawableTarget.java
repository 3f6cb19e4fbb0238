/*
 * Switches the ImageView's scale type at each stage of a Glide load, then always delegates to
 * GlideDrawableImageViewTarget, so the parent's display and animation logic still runs. Each
 * override changes the type only when its drawable is non-null and the type differs, which avoids
 * a redundant relayout. The scale type is left as the last stage set it, so one view flips between
 * CENTER_INSIDE and CENTER_CROP over a load that shows a placeholder and then succeeds.
 */
package com.dranetor.yeti.util.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Shows the loaded drawable with centerCrop scale whatever the imageView's scaletype,
 * while placeholder and error drawables are shown with centerInside scale.
 * */
public class CenterCropDrawableTarget extends GlideDrawableImageViewTarget {

    public CenterCropDrawableTarget(ImageView mView) {
        super(mView);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
        // The switch happens before super runs, so CENTER_CROP is already in place when the parent
        // shows the drawable or starts an animation.
        if (resource != null && view.getScaleType() != ImageView.ScaleType.CENTER_CROP)
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        super.onResourceReady(resource, glideAnimation);
    }

    @Override
    protected void setResource(GlideDrawable resource) {
        // This repeats the switch for any caller of setResource. When it is reached through
        // onResourceReady, the type already matches and nothing changes.
        if (resource != null && view.getScaleType() != ImageView.ScaleType.CENTER_CROP) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        super.setResource(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A null error drawable leaves the scale type as it was, for example CENTER_CROP from an
        // earlier successful load.
        if (errorDrawable != null && view != null) {
            if (view.getScaleType() != ImageView.ScaleType.CENTER_INSIDE) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The placeholder gets CENTER_INSIDE. A later successful load switches the type back
        // through onResourceReady.
        if (placeholder != null && view != null) {
            if (view.getScaleType() != ImageView.ScaleType.CENTER_INSIDE) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // A null placeholder on clear leaves the last loaded image's CENTER_CROP in place.
        if (placeholder != null && view != null) {
            if (view.getScaleType() != ImageView.ScaleType.CENTER_INSIDE) {
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        super.onLoadCleared(placeholder);
    }

}
