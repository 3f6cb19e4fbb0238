package com.dranetor.yeti.util.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Loads a resource and uses it as the background of a view.
 */
public abstract class ViewBackgroundTarget<Z> extends ViewTarget<View, Z> implements GlideAnimation.ViewAdapter {

    public ViewBackgroundTarget(View view) {
        super(view);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // When no animation runs, or it returns false, the resource is set directly. Otherwise the
        // animation draws through getCurrentDrawable/setDrawable.
        if (glideAnimation == null || !glideAnimation.animate(resource, this)) {
            setResource(resource);
        }
    }

    /**
     * Sets the loaded resource on the view when no animation handled it.
     *
     * @param resource the loaded resource
     */

    protected abstract void setResource(Z resource);

    /**
     * Animations read the current background here to transition from it.
     */
    @Override public Drawable getCurrentDrawable() {
        return view.getBackground();
    }

    @Override public void setDrawable(Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    /**
     * A null placeholder clears the background.
     */
    @Override public void onLoadStarted(Drawable placeholder) {
        view.setBackgroundDrawable(placeholder);
    }

    /**
     * A null error drawable clears the background.
     */
    @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
        view.setBackgroundDrawable(errorDrawable);
    }

    @Override public void onLoadCleared(Drawable placeholder) {
        view.setBackgroundDrawable(placeholder);
    }
}
