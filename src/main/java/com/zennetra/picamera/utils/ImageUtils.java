package com.zennetra.picamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    /**
     * A value of 1 keeps the original size. Smaller values shrink the image first, which gives a
     * stronger and cheaper blur.
     */
    private static final float BITMAP_SCALE = 1f;
    /**
     * 25 is the largest radius ScriptIntrinsicBlur accepts. For a stronger effect,
     * blurBitmapDouble runs two passes.
     */
    private static final float BLUR_RADIUS = 25f;

    /**
     * Returns a new blurred bitmap. U8_4 expects 4-byte pixels such as ARGB_8888.
     */
    public static Bitmap blurBitmap(Context context, Bitmap originalBitmap) {

        // Scale the bitmap we want to blur and make a copy to hold the result
        Bitmap outBitmap = Bitmap.createScaledBitmap(originalBitmap, Math.round(originalBitmap.getWidth() * BITMAP_SCALE), Math.round(originalBitmap.getHeight() * BITMAP_SCALE), false);
        Bitmap blurredBitmap = Bitmap.createBitmap(outBitmap);
        //Instantiate a new Renderscript
        RenderScript renderScript = RenderScript.create(context);

        //Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        //Create the in/out Allocations with the Renderscript and the in/out bitmaps
        Allocation allOut = Allocation.createFromBitmap(renderScript, blurredBitmap);
        Allocation allIn = Allocation.createFromBitmap(renderScript, outBitmap);
        //Set the blur radius
        blurScript.setRadius(BLUR_RADIUS);
        //Start the ScriptIntrinisicBlur
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        //Copy the final bitmap created by the out Allocation to the blurredBitmap
        allOut.copyTo(blurredBitmap);
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        renderScript.destroy();

        return blurredBitmap;
    }

    /**
     * Two passes give more blur than the radius cap of 25 allows in one.
     */
    public static Bitmap blurBitmapDouble(Context context, Bitmap originalBitmap) {
        Bitmap outBitmap = blurBitmap(context, originalBitmap);
        return blurBitmap(context, outBitmap);
    }

    /**
     * PNG is lossless, so the quality of 100 has no effect. Base64.DEFAULT inserts line breaks
     * into the output.
     */
    public static String bitMap2Base64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return bytes2Base64(baos.toByteArray());
    }

    public static String bytes2Base64(byte[] bytes) {
        String reslut = Base64.encodeToString(bytes, Base64.DEFAULT);
        return reslut;
    }

    /**
     * Quality 100 is the highest for lossy formats and is ignored for PNG.
     */
    public static byte[] bitMap2bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, 100, baos);
        return baos.toByteArray();
    }
}
