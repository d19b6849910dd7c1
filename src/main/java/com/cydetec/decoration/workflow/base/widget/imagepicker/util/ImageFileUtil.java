/*
 * Static helpers around image files, with no state of their own. saveBitmap writes a JPEG and
 * announces it to the media scanner, and the cache-dir methods return one shared compression
 * folder. The EXIF helpers read how far a photo is turned and the rotation helpers turn a bitmap
 * to match. readPictureDegree is the single source of the angle: getRotationDegree and
 * getBitmapDegree only forward to it. In the same way rotateBitmapByDegree forwards to
 * rotateBitmap and getImageCacheDir to getCacheDir.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Image files of the app: saving bitmaps, the compression cache directory, drawing a view.
 */
public class ImageFileUtil {

    /**
     * Writes the bitmap as a JPEG into the app's pictures folder and tells the media scanner about
     * it.
     *
     * @return the file path, or null when writing failed
     */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        if (bitmap == null || context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the file falls
        // back to a pictures folder under internal storage.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        // The mkdirs result is ignored; if the folder cannot be made, opening the stream throws
        // and the method returns null.
        dir.mkdirs();
        // The name is IMG_ followed by the current time in milliseconds, then .jpg.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90 of 100; try-with-resources closes the stream before the scanner is
            // told about the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Reached only when no exception was thrown while writing, so a failed write is never
        // announced.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /**
     * @return the folder compressed copies of images go to (created if missing)
     */
    public static String getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "image_compress");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Lays the view out at its wrapped size and draws it into a bitmap.
     */
    public static Bitmap convertToBitmap(View view) {
        // UNSPECIFIED in both directions lets the view take its wrapped size; layout must follow
        // measure so that draw has bounds to paint into.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(1, ...) is needed because createBitmap throws for a zero width or height, so an
        // empty view still gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * @return the folder compressed images go to (created if missing)
     */
    public static String getImageCacheDir(Context context) {
        return getCacheDir(context);
    }

    /**
     * @return how far the photo is turned according to its EXIF data: 0, 90, 180 or 270
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing orientation tag reads as ORIENTATION_NORMAL and so gives 0; any other
            // value, such as a flip, also falls to the default 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable file or bad path ends here, so callers always get an angle and never
            // an exception.
            return 0;
        }
    }

    public static int getRotationDegree(String path) {
        return readPictureDegree(path);
    }

    public static int getBitmapDegree(String path) {
        return readPictureDegree(path);
    }

    /**
     * @return the bitmap turned clockwise by degree (the same bitmap for 0)
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // degree % 360 == 0 also covers 360 and -360; these return the input bitmap itself rather
        // than a copy.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter=true smooths the rotated pixels; the input bitmap is not recycled here and stays
        // the caller's to free.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        return rotateBitmap(bitmap, degree);
    }

    public static void recycle(Bitmap bitmap) {
        // The isRecycled check makes a second recycle of the same bitmap a no-op.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleBitmaps(Bitmap... bitmaps) {
        // A null array and null entries in it are both skipped, the latter by recycle's own null
        // check.
        if (bitmaps != null) {
            for (Bitmap bitmap : bitmaps) {
                recycle(bitmap);
            }
        }
    }
}
