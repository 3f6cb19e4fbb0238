package com.dranetor.yeti.util.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dranetor.yeti.util.ViewUtils2;

/**
 * A target that sets the resource as the background of the view. Waits for the
 * target's size, then fades the bitmap in.
 * <p/>
 * Usage example: <code>Glide.with(this).load(url).asBitmap().into(new FadeBackgroundTarget(view));</code>
 */
public class FadeBackgroundTarget extends BitmapImageViewTarget {

    // optional view whose background gets the bottom part of the loaded bitmap
    private View extraView;

    /**
     * constructor with a view AND an extra view
     * */
    public FadeBackgroundTarget(ImageView view, final View extraView) {
        super(view);
        this.extraView = extraView;
    }

    public FadeBackgroundTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        // Display is deferred until Glide reports the target size, because the extra view's crop
        // depends on the view height.
        getSize(BackgroundSizeCallback.create(this, resource));
    }

    final void transitionBackgrounds(Bitmap resource, int width, int height) {
        // A missing background becomes a transparent layer, so the TransitionDrawable always has
        // two layers to fade between.
        Drawable background = (view.getBackground() == null)
                ? new ColorDrawable(view.getContext().getResources().getColor(android.R.color.transparent))
                : view.getBackground();
        // When a previous fade left a TransitionDrawable, only its end layer is kept, so repeated
        // loads never nest transitions.
        final Drawable oldLayer = (background instanceof TransitionDrawable)
                ? ((TransitionDrawable) background).getDrawable(1)
                : background;
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{
                oldLayer, new BitmapDrawable(view.getContext().getResources(), resource)});
        view.setBackgroundDrawable(transitionDrawable);
        // The fade runs for 1000 ms.
        transitionDrawable.startTransition(1000);

        // calculate the extraView background
        if (extraView != null) {
            // Maps view pixels to bitmap pixels. For example, a bitmap 1200 px tall in a 600 px
            // high view gives scale 2. A 90 dp strip at density 3 is 270 px, so 540 bitmap rows
            // are cut from the bottom.
            final float scale = (float) resource.getHeight() / height;
            final float extraViewHeight = ViewUtils2.dpToPx(view.getContext(), 90.0F);
            // A view shorter than the strip takes the whole bitmap, as the strip can't be taller.
            final float croppedHeight = Math.min(extraViewHeight * scale, resource.getHeight());
            // Full-width bottom strip. The height is truncated to int.
            final Bitmap cropped = Bitmap.createBitmap(
                    resource, 0, resource.getHeight() - (int) croppedHeight, resource.getWidth(), (int) croppedHeight);
            Drawable extraBackground = (extraView.getBackground() == null)
                    ? new ColorDrawable(view.getContext().getResources().getColor(android.R.color.transparent))
                    : extraView.getBackground();
            // Same de-nesting as for the main view, so each fade starts from the extra view's last
            // shown bitmap.
            final Drawable extraOldLayer = (extraBackground instanceof TransitionDrawable)
                    ? ((TransitionDrawable) extraBackground).getDrawable(1)
                    : extraBackground;
            final TransitionDrawable extraTransitionDrawable = new TransitionDrawable(new Drawable[]{
                    extraOldLayer, new BitmapDrawable(view.getContext().getResources(), cropped)});
            extraView.setBackgroundDrawable(extraTransitionDrawable);
            extraTransitionDrawable.startTransition(1000);
        }
    }

}
