/*
 * Loads a URL's image into an ImageView at a requested width and height, as a thumbnail or a full
 * view; implementations must be Serializable.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void loadThumbnail(Activity activity, String url, ImageView thumbnailView, int width, int height);

    void loadImage(Activity activity, String url, ImageView imageView, int width, int height);

}
