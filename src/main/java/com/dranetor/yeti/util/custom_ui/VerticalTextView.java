/*
 * Shows a TextView's text turned 90° counter-clockwise: onMeasure measures the text's bounds and
 * swaps them into the view's width and height, and onDraw rotates the canvas and draws the text in
 * the color captured at construction.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalTextView extends TextView {

    private Rect textBounds = new Rect();
    private TextPaint paint;
    private int textColor;

    public VerticalTextView(Context context) {
        super(context);
        textColor = getCurrentTextColor();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The color is captured once at construction, and onDraw always paints with it.
        textColor = getCurrentTextColor();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onDraw uses this paint, so it relies on a measure pass having run first.
        paint = getPaint();
        paint.getTextBounds(getText().toString(), 0, getText().toString().length(),
                textBounds);
        setMeasuredDimension((int) (textBounds.height() + paint.descent()),
                textBounds.width());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(textColor);
        // Rotating −90° about (text width, 0) turns the view's height into the direction of the
        // line, so the text reads from bottom to top.
        canvas.rotate(-90, textBounds.width(), 0);
        canvas.drawText(getText().toString(), 0, -textBounds.width()
                + textBounds.height(), paint);
    }
}
