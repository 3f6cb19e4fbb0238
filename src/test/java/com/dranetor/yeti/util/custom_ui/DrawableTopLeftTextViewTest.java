/*
 * Checks that the text view with a top drawable, laid out away from its parent's origin, draws its
 * drawable and text in its own coordinates and undoes any clip it makes. A recording canvas stands
 * in for real drawing. It notes each text and bitmap position, and the save level at which a clip
 * is in force.
 */
package com.dranetor.yeti.util.custom_ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrawableTopLeftTextViewTest {

    @Test
    public void aViewAwayFromTheCornerDrawsInsideItselfAndLeavesTextViewUnclipped() {
        DrawableTopLeftTextView view = new DrawableTopLeftTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.drawableTop, "@mipmap/btn_bohao_33").build());
        view.setText("标签");
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The view is laid out at (200, 300), so anything drawn at its layout position instead of
        // at local coordinates would fall outside its width and height.
        view.layout(200, 300, 200 + view.getMeasuredWidth(), 300 + view.getMeasuredHeight());
        // The save level a clip was made at, while it is in force; and where the view draws itself.
        int[] clip = new int[1];
        List<float[]> drawn = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public boolean clipRect(Rect rect) {
                // Records the save level at which the clip is made; a restore below that level
                // ends the clip.
                clip[0] = getSaveCount();
                return super.clipRect(rect);
            }

            @Override
            public void restore() {
                super.restore();
                // Example: a clip made at save count 2 stays recorded through a restore that
                // leaves the count at 2. A restore down to 1 clears it.
                clip[0] = getSaveCount() < clip[0] ? 0 : clip[0];
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(new float[]{x, y});
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(new float[]{left, top});
            }
        });
        // A value of 0 means every clip was undone before draw returned, or that none was made.
        assertEquals(0, clip[0]);
        // At least the text and the top drawable must have been drawn.
        assertTrue(drawn.size() >= 2);
        for (float[] at : drawn) {
            assertTrue(at[0] < view.getWidth() && at[1] < view.getHeight());
        }
    }
}
