/*
 * A Glide bitmap transformation that copies the image at its own size into a pooled bitmap and
 * strokes a rectangular frame over the copy. The result keeps the input's size regardless of
 * outWidth and outHeight. Width and color take part in equals, hashCode and the disk cache key, so
 * each pair is cached separately.
 */
package com.cydetec.imageloader2.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Keeps the image as it is and draws a frame of borderWidth pixels in borderColor inside its edges.
 */
public class SquareBorderTransForm extends BitmapTransformation {
    private static final String ID = "com.cydetec.imageloader2.transform.SquareBorderTransForm";

    private final int borderWidth;
    private final int borderColor;

    public SquareBorderTransForm(Context context, int borderWidth, int borderColor) {
        // Negative widths are clamped to 0, which leaves only the plain copy.
        this.borderWidth = Math.max(0, borderWidth);
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Bitmap.getConfig() can return null, so ARGB_8888 is used instead to get a usable pooled
        // bitmap.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        // Matches the copy's alpha setting to the source's, since a bitmap from the pool may carry
        // another setting.
        result.setHasAlpha(toTransform.hasAlpha());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            float half = borderWidth / 2f;
            // Insets by half the stroke width so the frame lies inside the image: width 8 on a
            // 200x100 image draws from (4,4) to (196,96) and covers the outer 8 pixels.
            canvas.drawRect(half, half, width - half, height - half, paint);
        }
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SquareBorderTransForm)) {
            return false;
        }
        SquareBorderTransForm other = (SquareBorderTransForm) o;
        return other.borderWidth == borderWidth && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 * 31 + borderWidth * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Writes the ID followed by both fields, matching what equals compares.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }
}
