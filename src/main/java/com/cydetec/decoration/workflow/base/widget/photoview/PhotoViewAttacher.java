/*
 * Holds only the two tap listener interfaces that PhotoView calls; PhotoView picks one of them
 * from the picture's drawn bounds.
 */
package com.cydetec.decoration.workflow.base.widget.photoview;

import android.view.View;

/**
 * Tap callbacks of the zoomable photo view.
 */
public class PhotoViewAttacher {

    /** A tap that lands on the photo; x and y are relative to the photo (0..1). */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** A tap anywhere on the view, on or beside the photo. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
