/*
 * Pluggable loader that fills an ImageView from a URL using the given context.
 */
package com.cydetec.decoration.workflow.base.browser.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载器
 */
public interface ImageLoader2 {
    void loadImage(Context context, ImageView imageView, String loadUrl);
}
