/*
 * Draws the image as a filled circle through a bitmap shader, stretched to fill the square whose
 * side is the view's smaller dimension. Bitmap drawables are used directly, and color drawables
 * are first painted into a bitmap the size of their bounds. Any other drawable, or none, falls
 * back to normal ImageView drawing. The shader is kept between draws and rebuilt only when the
 * bitmap differs from the last one.
 */
package com.dranetor.yeti.util.custom_ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bitmap the cached shader was built from, compared on each draw to decide whether to
     * rebuild.
     */
    private Bitmap lastBitmap;
    private BitmapShader shader;
    private Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmapFromDrawable(getDrawable());
        if (bitmap != null) {
            int width = getWidth();
            int height = getHeight();
            // A 200×120 view gives size 120, and the circle fills the 120×120 square at the
            // top-left corner.
            int size = Math.min(width, height);
            float scaleX = size;
            float scaleY = size;

            if (shader == null || !bitmap.equals(lastBitmap)) {
                lastBitmap = bitmap;
                shader = new BitmapShader(lastBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }
            if (shader != null) {
                // stretch the bitmap so it fills the square the circle is drawn in
                shaderMatrix.setScale(scaleX / bitmap.getWidth(), scaleY / bitmap.getHeight());
                shader.setLocalMatrix(shaderMatrix);
            }
            paint.setShader(shader);
            // Centre and radius are both half the square's side, so the circle touches all four
            // square edges.
            float halfSize = size / 2.0F;
            canvas.drawCircle(halfSize, halfSize, halfSize, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            // The bitmap takes the drawable's bounds, which must be non-empty for createBitmap to
            // succeed.
            Rect rect = drawable.getBounds();
            int w = rect.right - rect.left;
            int h = rect.bottom - rect.top;
            int color = ((ColorDrawable) drawable).getColor();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int alpha = Color.alpha(color);
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // Fills the whole new bitmap with the color, alpha included.
            canvas.drawARGB(alpha, red, green, blue);
        } else {
            bitmap = null;
        }
        return bitmap;
    }
}
