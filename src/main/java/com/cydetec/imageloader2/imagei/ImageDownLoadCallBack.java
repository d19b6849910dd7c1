/*
 * Contract through which a background image download reports either the decoded bitmap or a
 * failure.
 */
package com.cydetec.imageloader2.imagei;

import android.graphics.Bitmap;

/**
 * Result of a DownLoadImageService run: exactly one of the two is called, on the download thread.
 */
public interface ImageDownLoadCallBack {

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
