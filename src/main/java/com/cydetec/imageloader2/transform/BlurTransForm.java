/*
 * A Glide bitmap transformation that draws the input into a smaller pooled bitmap, blurs that copy
 * in place and returns it at the reduced size. transform() does the shrinking and runs boxBlur(),
 * which works on flat ARGB int arrays through index() and clamp(). equals, hashCode and
 * updateDiskCacheKey all depend only on radius, so Glide treats two instances with the same radius
 * as one transformation when caching.
 */
package com.cydetec.imageloader2.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Blurs the image (LJImageLoader's blur(radius)): the bitmap is shrunk by SAMPLING, blurred with
 * three box-blur passes (close to a Gaussian), and Glide scales it back to the view.
 * The radius is in pixels of the source image.
 */
public class BlurTransForm extends BitmapTransformation {
    private static final String ID = "com.cydetec.imageloader2.transform.BlurTransForm";
    /**
     * Divides both sides: a 400x300 image is blurred at 100x75.
     */
    private static final int SAMPLING = 4;

    private final int radius;

    public BlurTransForm(int radius) {
        // A radius of 0 or below is raised to 1.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // max(1, …) keeps images smaller than SAMPLING from producing a zero-size bitmap.
        int width = Math.max(1, toTransform.getWidth() / SAMPLING);
        int height = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // Scaling the canvas fits the whole source into the small bitmap; the filter flag smooths
        // the shrink.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Detaches the canvas from the pooled bitmap before that bitmap is returned.
        canvas.setBitmap(null);

        // The radius shrinks with the image and is capped by the larger side: radius 25 gives 25/4
        // = 6, and radius 2 gives 0, which is raised to 1.
        int r = Math.max(1, Math.min(radius / SAMPLING, Math.max(width, height)));
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] tmp = new int[pixels.length];
        // Each pass blurs rows from pixels into tmp, then columns from tmp back into pixels, so
        // after three passes the result is back in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, width, height, r, true);
            boxBlur(tmp, pixels, width, height, r, false);
        }
        small.setPixels(pixels, 0, width, 0, 0, width, height);
        return small;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, with a running sum per channel and the
     * edge pixels repeated past the border.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int len = horizontal ? width : height;
        // Each output pixel is the plain average of window samples; r = 1 averages three.
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            // Seeds the running sums with the window centred on position 0, with indices below 0
            // clamped to the first pixel.
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, len), width, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates each channel average; each channel sum stays at most
                // 255 times window.
                out[index(line, i, width, horizontal)] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window one step by adding the sample at i+r+1 and removing the one at
                // i-r, both clamped to the line.
                int add = in[index(line, clamp(i + r + 1, len), width, horizontal)];
                int sub = in[index(line, clamp(i - r, len), width, horizontal)];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Rows are contiguous in the array; in column mode i walks down column line with stride
        // width.
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransForm && ((BlurTransForm) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius bytes make the disk cache key differ per radius, matching equals.
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
