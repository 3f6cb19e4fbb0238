/*
 * When strokeEnabled is set, draws its text twice in each frame with the TextView's own paint,
 * first in stroke style and then in fill style, so each glyph gets an outline.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/*
文字描边的TextView
 */
public class FineTextView extends TextView {
    /**
     * The object getPaint returns, so style changes here affect how super.onDraw paints the text.
     */
    TextPaint paint;
    private boolean strokeEnabled = true;

    public FineTextView(Context context, int i, int i1) {
        super(context);
        paint = getPaint();
    }

    public FineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
    }

    public FineTextView(Context context, AttributeSet attrs, int defStyleAttr, int i, int i1) {
        super(context, attrs, defStyleAttr);
        paint = getPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeEnabled) {
            // 设置要弄成多粗
            paint.setStrokeWidth(0.1f);
            paint.setStyle(Paint.Style.STROKE);
            super.onDraw(canvas);
        }
        // With strokeEnabled the outline is drawn first and the fill over it. The stroke width
        // stays 0.1 for later draws.
        paint.setStyle(Paint.Style.FILL);
        super.onDraw(canvas);
        paint.setStrokeWidth(0.1f);
    }
}
