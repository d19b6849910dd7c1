/*
 * Implements the image picker's ImageLoader by loading local files through LJImageLoader with
 * Glide's DiskCacheStrategy.ALL. Full images and thumbnails use the same request, so both methods
 * give the same result for the same path. Each method first lets PatchProxy.proxy take the call
 * and returns early when it reports isSupported.
 */
package com.cydetec.decorationworkflow.widget;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cydetec.decoration.workflow.base.widget.imagepicker.loader.ImageLoader;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * @desc: 使用Glide图片加载类
 */
public class GlideImageLoader implements ImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadImage(Activity activity, String path, ImageView imageView, int maxWidth, int maxHeight) {
        if (PatchProxy.proxy(new Object[]{activity, path, imageView, new Integer(maxWidth), new Integer(maxHeight)}, this, changeQuickRedirect, false, 9307, new Class[]{Activity.class, String.class, ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // path is used as a local file path, not a URL. Creating the File does not check that it
        // exists, so a missing file shows up only when the load runs.
        LJImageLoader.with(activity)
                .file(new File(path))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Activity activity, String path, ImageView imageView, int maxWidth, int maxHeight) {
        if (PatchProxy.proxy(new Object[]{activity, path, imageView, new Integer(maxWidth), new Integer(maxHeight)}, this, changeQuickRedirect, false, 9308, new Class[]{Activity.class, String.class, ImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This is the same request as loadImage, so the thumbnail is the whole file loaded into
        // the given view.
        LJImageLoader.with(activity)
                .file(new File(path))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
