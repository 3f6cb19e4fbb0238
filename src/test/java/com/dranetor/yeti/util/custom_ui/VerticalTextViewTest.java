/*
 * Checks that a vertical text view given bold HTML text built in code draws that text in the
 * view's current text colour.
 */
package com.dranetor.yeti.util.custom_ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VerticalTextViewTest {

    @Test
    public void styledTextMadeInCodeIsDrawnInTheTextColour() {
        VerticalTextView view = new VerticalTextView(RuntimeEnvironment.getApplication());
        view.setText(Html.fromHtml("<b>竖排</b>文字"));
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] color = new int[1];
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only the paint of the last drawText call is kept. With no call at all, the
                // recorded colour stays 0.
                color[0] = paint.getColor();
            }
        });
        assertEquals(view.getCurrentTextColor(), color[0]);
    }
}
