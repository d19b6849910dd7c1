/*
 * Scales a Glide-loaded bitmap, keeping its aspect ratio, so that its longer widget side gains an
 * extra margin, and names its disk-cache entry by the given key.
 */
package com.cydetec.common.vr.view.gyroscope;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class GlideTransFormation extends BitmapTransformation {

    public static ChangeQuickRedirect changeQuickRedirect;
    private double mTargetWidth;
    private double mTargetHeight;
    private int mWidgetHeight;
    private int mWidgetWidth;
    private String mKey;

    public GlideTransFormation(int widgetWidth, int widgetHeight, String key){
        this.mWidgetWidth = widgetWidth;
        this.mWidgetHeight = widgetHeight;
        this.mKey = key;
    }


    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pool, toTransform, outWidth, outHeight}, this, changeQuickRedirect, false, 6081, new Class[]{BitmapPool.class, Bitmap.class, int.class, int.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // A source with zero width or height is returned unchanged. Glide's outWidth and outHeight
        // are ignored; only the widget size set in the constructor drives the result.
        if(toTransform.getWidth() != 0 && toTransform.getHeight() != 0){
            mTargetWidth = toTransform.getWidth();
            mTargetHeight = toTransform.getHeight();
            final double aspectRatio = mTargetWidth / mTargetHeight;
            if(mWidgetHeight <= mWidgetWidth){
                // For a landscape or square widget, 800x600 gives width 800 + (600/8)*2 = 950
                // (integer division). A 1000x500 source (ratio 2.0) then gets height 475.
                mTargetWidth = mWidgetWidth + (mWidgetHeight / 8) * 2;
                mTargetHeight = mTargetWidth / aspectRatio;
            }else{
                // For a portrait widget, 600x800 gives height 800 + 75*2 = 950. A 1000x500 source
                // then gets width 1900.
                mTargetHeight = mWidgetHeight + (mWidgetWidth / 8) * 2;
                mTargetWidth = mTargetHeight * aspectRatio;
            }
            // The double sizes are truncated to int, and filter=false scales without bilinear
            // filtering.
            return Bitmap.createScaledBitmap(toTransform, (int) mTargetWidth, (int) mTargetHeight, false);
        }
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        if (PatchProxy.proxy(new Object[]{messageDigest}, this, changeQuickRedirect, false, 6082, new Class[]{MessageDigest.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Only mKey goes into the digest, so the cache entry depends on the key alone. UTF-8
            // is always supported by Java, so the catch is not reached in practice.
            messageDigest.update(mKey.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
