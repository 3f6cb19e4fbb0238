/*
 * When a top compound drawable is present, paints the text itself just below that drawable's
 * height and draws the drawable's bitmap clipped to its bounds, then lets normal TextView drawing
 * run on top. The paint, text height and drawables are captured once in each constructor.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableTopLeftTextView extends TextView {

    private float textHeight;
    private Drawable[] compoundDrawables;
    /**
     * Horizontal pixel shift for the bitmap drawn in onDraw.
     */
    private int drawableOffset = 40;
    private Paint paint;

    public DrawableTopLeftTextView(Context context) {
        super(context);
        initPaint();
    }

    public DrawableTopLeftTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DrawableTopLeftTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // This is the view's own text paint, not a copy, so changes here touch the paint TextView
        // draws with.
        paint = getPaint();
        paint.setColor(Color.parseColor("#cccccccc"));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line height from font metrics rounded up: ascent -30.2 and descent 7.9 give 38.1, then
        // 39.
        textHeight = (float)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        // Read once, so compound drawables set after construction are not seen by onDraw.
        compoundDrawables = getCompoundDrawables();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (compoundDrawables != null) {
            // Index 1 is the top drawable in left, top, right, bottom order.
            Drawable drawable = compoundDrawables[1];
            if (drawable != null) {
                // Baseline sits one text height below the drawable, less 5px: 48 + 39 - 5 = 82.
                float y = drawable.getIntrinsicHeight() + textHeight - 5.0F;
                canvas.drawText(getText().toString(), 0.0F, y, paint);
                // Only the bitmap and the drawable are limited to the drawable's bounds; the clip
                // is undone before super.onDraw.
                canvas.save();
                canvas.clipRect(drawable.getBounds());
                // The bitmap is drawn 40px in from the left, then the drawable at its own bounds,
                // both clipped.
                canvas.drawBitmap(drawableToBitmap(drawable), drawableOffset, 0.0F, paint);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Needs a BitmapDrawable; any other type throws ClassCastException.
     */
    private static final Bitmap drawableToBitmap(Drawable drawable) {
        return ((BitmapDrawable)drawable).getBitmap();
    }
}
