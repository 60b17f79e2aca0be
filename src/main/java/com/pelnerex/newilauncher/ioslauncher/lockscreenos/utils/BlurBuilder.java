/*
 * Produces a blurred, heavily downscaled copy of a bitmap using RenderScript's intrinsic Gaussian
 * blur, and returns it at the reduced size rather than the input's size.
 */
package com.pelnerex.newilauncher.ioslauncher.lockscreenos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {

    private static final float BITMAP_SCALE = 0.05f;
    private static final float BLUR_RADIUS = 7.5f;

    public static Bitmap blur(Context context, Bitmap image) {
        // At 5% a 1080x1920 image becomes 54x96, because Math.round(54.0) is 54 and
        // Math.round(96.0) is 96. Widths or heights under 10 round to 0, and createScaledBitmap
        // then throws.
        int width = Math.round(image.getWidth() * BITMAP_SCALE);
        int height = Math.round(image.getHeight() * BITMAP_SCALE);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);
        // A same-size copy serves as the blur destination, so the input and output Allocations
        // have matching dimensions.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript renderScript = RenderScript.create(context);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation input = Allocation.createFromBitmap(renderScript, inputBitmap);
        Allocation output = Allocation.createFromBitmap(renderScript, outputBitmap);
        blur.setRadius(BLUR_RADIUS);
        blur.setInput(input);
        blur.forEach(output);
        output.copyTo(outputBitmap);
        // The Allocations and the script are destroyed before the RenderScript context that
        // created them.
        input.destroy();
        output.destroy();
        blur.destroy();
        renderScript.destroy();

        return outputBitmap;
    }
}
