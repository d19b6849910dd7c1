/*
 * Wraps Glide to load images from a URL into an ImageView. getRequestBuilder returns the bare
 * Glide request, which loadCenterCrop then decorates with center-crop, placeholder and error
 * drawables. loadTransformResizeDimen builds its own request, applies a bitmap transformation
 * supplied by the caller and limits the size to one edge taken from dimension resources. Each
 * method first consults a Robust PatchProxy hook.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CydetecImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RequestBuilder getRequestBuilder(Context context, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 5833,
                new Class[]{Context.class, String.class}, RequestBuilder.class);
        if (result.isSupported) {
            return (RequestBuilder) result.result;
        }
        // This is a Glide request bound to the given Context with no options applied, so callers
        // add their own.
        return Glide.with(context).load(url);
    }

    public static void loadCenterCrop(Context context, String url, int placeHolder, int errorHolder, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{context, url, Integer.valueOf(placeHolder), Integer.valueOf(errorHolder),
                imageView}, null, changeQuickRedirect, true, 5834,
                new Class[]{Context.class, String.class, int.class, int.class, ImageView.class},
                void.class).isSupported) {
            return;
        }
        // A URL that StringUtil.isBlanks rejects gets the error drawable at once, with no request
        // and no placeholder.
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorHolder);
            return;
        }
        // The placeholder shows while the image loads, the error drawable replaces it if the load
        // fails, and center-crop fills the view.
        getRequestBuilder(context, url)
                .apply(RequestOptions.centerCropTransform()
                        .error(context.getResources().getDrawable(errorHolder))
                        .placeholder(context.getResources().getDrawable(placeHolder)))
                .into(imageView);
    }

    public static void loadTransformResizeDimen(Context context, String url, Transformation<Bitmap> transformation,
                                                int placeHolder, int errorHolder, ImageView imageView, int sizeDimenWidthResId, int sizeDimenHeightResId) {
        if (PatchProxy.proxy(new Object[]{context, url, transformation, Integer.valueOf(placeHolder),
                Integer.valueOf(errorHolder), imageView, Integer.valueOf(sizeDimenWidthResId),
                Integer.valueOf(sizeDimenHeightResId)}, null, changeQuickRedirect, true, 5837,
                new Class[]{Context.class, String.class, Transformation.class, int.class, int.class, ImageView.class,
                        int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Both sizes come from dimension resources, converted to pixels and truncated to int; the
        // parameters are resource ids, not pixel values.
        int widthSize = (int) context.getResources().getDimension(sizeDimenWidthResId);
        // Height is capped at width, so it equals width unless its own dimension is smaller.
        int heightSize = Math.min(widthSize, (int) context.getResources().getDimension(sizeDimenHeightResId));
        // 只设置一个方向长度时需要设置另一项为0
        if (widthSize == heightSize) {
            heightSize = 0;
        } else {
            widthSize = 0;
        }
        // The caller's transformation and the one-edge override from above are added to the
        // center-inside options, along with the placeholder and error drawables.
        Glide.with(context).load(url)
                .apply(RequestOptions.centerInsideTransform()
                        .error(context.getResources().getDrawable(errorHolder))
                        .placeholder(context.getResources().getDrawable(placeHolder))
                        .transform(transformation)
                        .override(widthSize, heightSize))
                .into(imageView);
    }
}
