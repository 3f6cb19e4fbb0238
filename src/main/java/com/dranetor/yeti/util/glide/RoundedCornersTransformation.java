/*
 * Glide bitmap transformation that redraws each source into a new ARGB_8888 bitmap of the same
 * size, painting it through a shader into a rounded rectangle. The requested output size is not
 * used, so the result keeps the source dimensions. The radius is given in dp and converted to
 * pixels once at construction, and getId includes it so cached results with different radii stay
 * apart.
 */
package com.dranetor.yeti.util.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Draws the bitmap with rounded corners.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Radius in pixels, set by the constructor.
     */
    private float cornerRadius = 0f;

    public RoundedCornersTransformation(Context context) {
        // The default radius is 4 dp.
        this(context, 4);
    }

    public RoundedCornersTransformation(Context context, int cornerRadius) {
        super(context);
        // Converts dp to pixels with the system display density rather than the passed context's.
        // For example, 4 dp at density 2.0 gives 8 px.
        this.cornerRadius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return roundCrop(pool, source);
    }

    /**
     * The input bitmap is not recycled here; it is drawn into a bitmap taken from the pool
     * or newly created.
     * */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // A pooled bitmap matching the source size and config is reused when available. Otherwise
        // a new one is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rect matches the source exactly, so CLAMP never extends edge pixels. The shader
        // supplies the source pixels, and the rounded rect limits where they are drawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override public String getId() {
        // The radius is rounded to whole pixels, so 8.4 px and 8.0 px both append 8 and share
        // cache entries.
        return getClass().getName() + Math.round(cornerRadius);
    }


}
