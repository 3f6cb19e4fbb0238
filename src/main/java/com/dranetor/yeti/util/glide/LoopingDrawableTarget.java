/*
 * Shows a GlideDrawable as a view background and plays it with a chosen loop count.
 * onResourceReady goes to showDrawable, which may wrap a near-square static image. It then hands
 * off to ViewBackgroundTarget, which animates in or calls setResource and applyBackground, and
 * finally stores and starts the drawable. The stored drawable is shared with onStart and onStop,
 * which resume and pause it.
 */
package com.dranetor.yeti.util.glide;

import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SquaringDrawable;

/**
 * Loops an animated gif / drawable shown as the view's background.
 */
public class LoopingDrawableTarget extends ViewBackgroundTarget {

    /**
     * Allowed deviation of a width/height ratio from 1. For example, 100x104 gives 0.9615, which
     * is off by 0.038 and so counts as square.
     */
    private static final float TOLERANCE = 0.05f;

    /**
     * Last drawable shown, kept for the lifecycle hooks. It is null until the first resource
     * arrives.
     */
    private GlideDrawable drawable;
    /**
     * Applied to every drawable shown. The one-argument constructor passes LOOP_FOREVER.
     */
    private int loopCount;

    @Override
    protected void setResource(Object resource) {
        // The raw ViewBackgroundTarget type accepts any Object, so this cast is what restricts
        // resources to GlideDrawable.
        applyBackground((GlideDrawable) resource);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation animation) {
        showDrawable((GlideDrawable)resource, animation);
    }

    public LoopingDrawableTarget(View view) {
        this(view, GlideDrawable.LOOP_FOREVER);
    }

    public LoopingDrawableTarget(View view, int loopCount) {
        super(view);
        this.loopCount = loopCount;
    }

    public void showDrawable(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {

        // nearly square static drawables in a nearly square view are wrapped in a SquaringDrawable
        if (!drawable.isAnimated()) {
            // A view with zero height yields an infinite or NaN ratio, which fails the tolerance
            // test, so an unmeasured view never triggers wrapping.
            final float targetRatio = (float) view.getWidth() / (float) view.getHeight();
            final float drawableRatio = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
            if (Math.abs(targetRatio - 1f) <= TOLERANCE && Math.abs(drawableRatio - 1f) <= TOLERANCE) {
                // For example, a 200x200 view with a 98x100 image (ratio 0.98) passes both checks,
                // and the image is wrapped with 200 as the side.
                drawable = new SquaringDrawable(drawable, view.getWidth());
            }
        }

        // The drawable is stored and started only after the parent has put it on the view.
        // Restarting it later through onStart then acts on the shown background.
        super.onResourceReady(drawable, animation);
        this.drawable = drawable;
        drawable.setLoopCount(loopCount);
        drawable.start();
    }

    protected void applyBackground(GlideDrawable resource) {
        view.setBackgroundDrawable(resource);
    }

    @Override
    public void onStart() {
        // Before the first load, both hooks do nothing.
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }
}
