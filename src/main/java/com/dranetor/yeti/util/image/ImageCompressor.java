/*
 * with() wraps the application context, and compress reads the picture's size, picks a
 * power-of-two sample size, decodes, and writes a quality-80 JPEG to a new cache file.
 */
package com.dranetor.yeti.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a picture before upload: at most 1280 px on its longer side, saved as a JPEG in the cache.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1280;

    private final Context context;

    private ImageCompressor(Context context) {
        this.context = context;
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context.getApplicationContext());
    }

    public File compress(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the width and height are read, with no pixels allocated; an unreadable file leaves
        // them at -1, so the loop stops at once and the decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles until the longer side divided by it is 1280 or less: 4000 x 3000 tries 1 and 2,
        // stops at 4, and decodes about 1000 x 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        File out = File.createTempFile("compressed", ".jpg", context.getCacheDir());
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } finally {
            // The bitmap is recycled even when the write fails.
            bitmap.recycle();
        }
        return out;
    }
}
