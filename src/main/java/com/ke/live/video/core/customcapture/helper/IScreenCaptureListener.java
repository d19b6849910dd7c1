package com.ke.live.video.core.customcapture.helper;

import android.view.Surface;

import javax.microedition.khronos.egl.EGLContext;

/**
 * Events of ScreenCaptureHelper. result 0 is success.
 */
public interface IScreenCaptureListener {
    /** The capture surface (to render the screen into) and the GL context its frames live in. */
    void onStartResult(int result, EGLContext eglContext, Surface surface);

    /** A frame arrived: a GL texture of width x height, time stamp in ms. */
    void onScreenCaptureFrame(int result, int textureId, int width, int height, long timeStamp);

    /** The helper released its GL resources; o is what stop() was given. */
    void onScreenCaptureDestory(Object o);
}
