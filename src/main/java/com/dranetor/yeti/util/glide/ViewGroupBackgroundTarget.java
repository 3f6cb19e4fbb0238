/*
 * Abstract Glide target that puts a loaded resource into a ViewGroup's background. Placeholder,
 * error and clear each replace the background directly, and a null drawable removes it. When a
 * resource arrives, a GlideAnimation gets the first chance to show it through the ViewAdapter
 * methods. Otherwise the subclass's setResource applies it.
 */
package com.dranetor.yeti.util.glide;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Load a photo and use it as background for a given view group. Similar to {@link ViewBackgroundTarget}
 * but typed for a {@link ViewGroup}.
 */
public abstract class ViewGroupBackgroundTarget<Z> extends ViewTarget<ViewGroup, Z>  implements GlideAnimation.ViewAdapter {

    public ViewGroupBackgroundTarget(ViewGroup view) {
        super(view);
    }

    /**
     * Together with setDrawable, this lets a GlideAnimation read the current background and write
     * the animated one.
     */
    @Override public Drawable getCurrentDrawable() {
        return view.getBackground();
    }

    @Override public void setDrawable(Drawable drawable) {
        view.setBackgroundDrawable(drawable);
    }

    @Override public void onLoadStarted(Drawable placeholder) {
        // A null placeholder clears the background.
        view.setBackgroundDrawable(placeholder);
    }

    @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
        view.setBackgroundDrawable(errorDrawable);
    }

    @Override public void onLoadCleared(Drawable placeholder) {
        view.setBackgroundDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // When animate returns true, the animation is treated as having shown the resource, and
        // setResource is skipped.
        if (glideAnimation == null || !glideAnimation.animate(resource, this)) {
            setResource(resource);
        }
    }

    /**
     * Subclasses turn Z into the background. This is called only when no animation took the
     * resource.
     */
    protected abstract void setResource(Z resource);

}
