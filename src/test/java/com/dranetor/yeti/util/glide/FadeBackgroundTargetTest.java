/*
 * Checks that when the extra view is shorter than the strip, the bitmap faded into its background
 * keeps the full height of the source image.
 */
package com.dranetor.yeti.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FadeBackgroundTargetTest {

    @Test
    public void anExtraViewUnderAnImageShorterThanItsStripGetsTheWholeImage() {
        Context context = RuntimeEnvironment.getApplication();
        View extra = new View(context);
        // A 50 px high view, shorter than the 90 dp strip.
        new FadeBackgroundTarget(new ImageView(context), extra)
                .transitionBackgrounds(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 100, 50);
        // Layer 1 of the transition is the bitmap faded to. It must hold all 100 rows of the 100 ×
        // 100 source.
        Bitmap strip = ((BitmapDrawable) ((TransitionDrawable) extra.getBackground()).getDrawable(1)).getBitmap();
        assertEquals(100, strip.getHeight());
    }
}
