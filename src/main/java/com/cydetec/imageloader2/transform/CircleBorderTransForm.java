/*
 * A Glide bitmap transformation that crops the image to a circle with Glide's TransformationUtils
 * and then strokes a ring onto the cropped bitmap in place. A width of 0 returns the plain crop.
 * equals, hashCode and updateDiskCacheKey all use both width and color, so Glide caches each
 * combination separately.
 */
package com.cydetec.imageloader2.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the image to a circle and draws a ring of borderWidth pixels in borderColor along its edge.
 */
public class CircleBorderTransForm extends BitmapTransformation {
    private static final String ID = "com.cydetec.imageloader2.transform.CircleBorderTransForm";

    private final int borderWidth;
    private final int borderColor;

    public CircleBorderTransForm(Context context, int borderWidth, int borderColor) {
        // Negative widths are clamped to 0, which turns the ring off.
        this.borderWidth = Math.max(0, borderWidth);
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        if (borderWidth == 0) {
            return circle;
        }
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // A stroke is centred on its path, so the radius is cut by half the width to keep the ring
        // inside: a 100-pixel circle with width 10 uses radius 45, which covers radius 40 to 50.
        float size = Math.min(circle.getWidth(), circle.getHeight());
        canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, (size - borderWidth) / 2f, paint);
        canvas.setBitmap(null);
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CircleBorderTransForm)) {
            return false;
        }
        CircleBorderTransForm other = (CircleBorderTransForm) o;
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal instances hash alike.
        return ID.hashCode() * 31 * 31 + borderWidth * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Both ints are written in a fixed order after the ID, so each width and color pair gives
        // its own cache key.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }
}
