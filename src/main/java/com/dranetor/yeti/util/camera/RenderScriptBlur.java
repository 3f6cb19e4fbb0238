/*
 * Blurs a bitmap in place with the platform's built-in Gaussian blur intrinsic, using a
 * RenderScript context the caller supplies and keeps.
 */
package com.dranetor.yeti.util.camera;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlur implements BitmapBlur {

    private RenderScript renderScript;

    public RenderScriptBlur(RenderScript renderScript) {
        this.renderScript = renderScript;
    }

    @Override
    public Bitmap blur(int radius, Bitmap bitmap) {
        radius = Math.min(radius, 25); // 25 is radius limit
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        // The output takes the input's type, so the copy back into the bitmap matches its size and
        // format.
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        intrinsicBlur.setRadius(radius);
        intrinsicBlur.setInput(input);
        intrinsicBlur.forEach(output);
        // The result overwrites the caller's bitmap, and that same object is returned.
        output.copyTo(bitmap);
        // Native allocations and the script are released on every call; the RenderScript context
        // is not.
        input.destroy();
        output.destroy();
        intrinsicBlur.destroy();
        return bitmap;
    }
}
