/*
 * Glide bitmap transformation that center-crops the image to the aspect ratio of the requested
 * output size and paints it through a shader as a rounded rectangle, then squares off any corner
 * whose flag is off. The constructor radius is in output pixels, and transform rescales it to the
 * crop's pixels. equals and updateDiskCacheKey both depend on the radius and the four flags, so
 * two instances with the same settings produce the same key.
 */
package com.zennetra.picamera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransform implements Transformation<Bitmap> {
    private final String ID = "com.bumptech.glide.transformations.FillSpace";
    /**
     * These bytes go into the digest first in updateDiskCacheKey, ahead of the radius and the
     * flags.
     */
    private final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    /**
     * Taken from the Glide singleton in the constructor; it supplies the output bitmap and gets it
     * back through the returned resource.
     */
    private BitmapPool mBitmapPool;
    private float radius;
    /**
     * All four flags start false, so every corner is drawn square until setNeedCorner is called.
     */
    private boolean isLeftTop;
    private boolean isRightTop;
    private boolean isLeftBottom;
    private boolean isRightBotoom;

    public RoundedCornersTransform(Context context, float radius) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    public void setNeedCorner(boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBotoom) {
        this.isLeftTop = isLeftTop;
        this.isRightTop = isRightTop;
        this.isLeftBottom = isLeftBottom;
        this.isRightBotoom = isRightBotoom;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {

        Bitmap source = resource.get();

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        int finalWidth, finalHeight;

        finalWidth = sourceWidth;
        finalHeight = sourceHeight;
        // Takes the largest centered region with the out aspect ratio. For example, a 1000x800
        // source with out 400x200 gives finalHeight = 1000*0.5 = 500, which fits in 800, so the
        // crop is 1000x500. A 1000x100 source gives 500 > 100, so the height is clamped to 100 and
        // the width becomes 200.
        if (outWidth > outHeight) {
            finalHeight = (int) (sourceWidth * ((float) outHeight / (float) outWidth));
            if (finalHeight > sourceHeight) {
                finalHeight = sourceHeight;
                finalWidth = (int) (sourceHeight * ((float) outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            finalWidth = (int) (sourceHeight * ((float) outWidth / (float) outHeight));
            if (finalWidth > sourceWidth) {
                finalWidth = sourceWidth;
                finalHeight = (int) (sourceWidth * ((float) outHeight / (float) outWidth));
            }
        } else {
            finalHeight = finalWidth = Math.min(sourceWidth, sourceHeight);
        }

        // Converts the radius from output pixels to crop pixels. With the 1000x500 crop and
        // outHeight 200, a radius of 10 becomes 25.
        float radius = this.radius * (float) finalHeight / outHeight;

        // Falls back to a new ARGB_8888 bitmap when the pool has none of this size.
        Bitmap result = mBitmapPool.get(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Half the trimmed size on each axis. For the 1000x800 source cropped to 1000x500, dy =
        // 150, and the shader shifts up 150 so the middle band fills the canvas.
        int dx = (source.getWidth() - finalWidth) / 2;
        int dy = (source.getHeight() - finalHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Each unwanted corner is repainted as a radius-sized square with the same image shader,
        // so the image pixels fill the rounded cutout.
        if (!isLeftTop) {
            canvas.drawRect(0f, 0f, radius, radius, paint);
        }
        if (!isRightTop) {
            canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
        }
        if (!isLeftBottom) {
            canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!isRightBotoom) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        // Wraps the bitmap so that releasing the resource hands it back to the pool.
        return BitmapResource.obtain(result, mBitmapPool);
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key covers the ID, the radius cut to an int and the corner flags.
        messageDigest.update(ID_BYTES);
        byte[] radiusData = ByteBuffer.allocate(4).putInt((int) radius).array();
        messageDigest.update(radiusData);
        messageDigest.update(new byte[]{(byte) (isLeftTop ? 1 : 0), (byte) (isRightTop ? 1 : 0),
                (byte) (isLeftBottom ? 1 : 0), (byte) (isRightBotoom ? 1 : 0)});
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends on the radius and the corner flags.
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return radius == other.radius && isLeftTop == other.isLeftTop && isRightTop == other.isRightTop
                && isLeftBottom == other.isLeftBottom && isRightBotoom == other.isRightBotoom;
    }

    @Override
    public int hashCode() {
        // Only the radius enters the hash, which keeps it consistent with equals. Transforms that
        // differ only in corner flags share a hash but compare unequal.
        return Util.hashCode(722809441, Util.hashCode(radius));
    }
}
