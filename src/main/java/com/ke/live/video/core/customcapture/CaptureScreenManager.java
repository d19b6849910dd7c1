/*
 * Streams the device screen into a TRTC room as custom video frames. startCapture turns on custom
 * capture in the shared TRTCCloud, reads the display size and density, then starts a
 * ScreenCaptureHelper with a listener. When the helper reports a successful start, the listener
 * stores its surface and EGL context and creates a virtual display from the media projection that
 * renders into that surface. Each successful frame callback wraps the texture id and stored EGL
 * context into a 2D texture frame and sends it. stopCapture disables custom capture and releases
 * the virtual display and the helper.
 */
package com.ke.live.video.core.customcapture;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.ke.live.video.core.customcapture.helper.IScreenCaptureListener;
import com.ke.live.video.core.customcapture.helper.ScreenCaptureHelper;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLContext;

public class CaptureScreenManager {

    private static final String TAG = "SendCaptureScreenData";

    /**
     * Frame rate, in frames per second, passed to the helper's start call.
     */
    private static final int DEFAULT_FPS = 20;

    private final TRTCCloud mTRTCCloud;

    private Context mContext;

    private MediaProjection mProjection;

    private int mScreenDensity;

    private Surface mSurface;

    private EGLContext mEglContext;

    private VirtualDisplay mVirtualDisplay;

    private ScreenCaptureHelper mScreenCaptureHelper;

    private IScreenCaptureListener mListener;

    public CaptureScreenManager(Context context, MediaProjection mediaProjection) {

        // Keeps the application context, which outlives any activity passed in.
        mContext = context.getApplicationContext();
        mProjection = mediaProjection;

        mListener = new ScreenCaptureListenerImpl();
        mTRTCCloud = TRTCCloud.sharedInstance(mContext);
    }

    public void startCapture() {

        // Custom capture is switched on before the helper can deliver any frame.
        mTRTCCloud.enableCustomVideoCapture(true);

        // Must run before startCaptureSceen, because the helper start and the later virtual
        // display both read the size fields it fills.
        setScreenBaseInfo();
        startCaptureSceen();

    }

    public void stopCapture() {
        mTRTCCloud.enableCustomVideoCapture(false);
        stopScreenCapture();
    }







    private void startCaptureSceen() {
        mScreenCaptureHelper = new ScreenCaptureHelper(mContext, false, null);
        // The helper only gets a weak reference, so the mListener field is what keeps the listener
        // reachable while this manager lives.
        mScreenCaptureHelper.setListener(new WeakReference<>(mListener));
        mScreenCaptureHelper.start(mScreenWidth, mScreenHeight, DEFAULT_FPS);
        mScreenCaptureHelper.enable(true);
    }

    private void stopScreenCapture() {
        // The virtual display exists only after a successful start result.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mScreenCaptureHelper != null) {
            mScreenCaptureHelper.stop(null);
            mScreenCaptureHelper = null;
        }
    }

    /**
     * Pixel size of the default display, for example 1080 by 2340; both stay zero until
     * startCapture fills them.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    private void setUpVirtualDisplay() {
        // Renders the projected screen at full size and density into the helper's surface, which
        // is how screen content reaches the helper.
        mVirtualDisplay = mProjection.createVirtualDisplay("ScreenCapture",
                mScreenWidth, mScreenHeight, mScreenDensity,
                /*flags*/DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                mSurface, null, null);
    }


    private void setScreenBaseInfo() {
        // 拿到屏幕的宽高参数
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        mScreenWidth = point.x;
        mScreenHeight = point.y;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        mScreenDensity = displayMetrics.densityDpi;
    }

    private void sendScreenData(int textureId, int width, int height) {
        TRTCCloudDef.TRTCVideoFrame frame = new TRTCCloudDef.TRTCVideoFrame();
        frame.texture = new TRTCCloudDef.TRTCTexture();
        frame.texture.textureId = textureId;
        // The texture id belongs to the helper's EGL context, so that context is sent with the
        // frame.
        frame.texture.eglContext10 = mEglContext;
        frame.width = width;
        frame.height = height;
        frame.pixelFormat = TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_Texture_2D;
        frame.bufferType = TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_TEXTURE;
        mTRTCCloud.sendCustomVideoData(frame);
    }

    private class ScreenCaptureListenerImpl implements IScreenCaptureListener {

        @Override
        public void onStartResult(int result, EGLContext eglContext, Surface surface) {
            // A non-zero result leaves the surface, EGL context and virtual display unset, so no
            // frames are produced and stopCapture only stops the helper. A result arriving after
            // stopCapture creates no virtual display either.
            if (result == 0 && mScreenCaptureHelper != null) {
                mSurface = surface;
                mEglContext = eglContext;
                setUpVirtualDisplay();
            }

        }

        @Override
        public void onScreenCaptureFrame(int result, int textureId, int width, int height, long timeStamp) {
            // Frames reported with a non-zero result are dropped rather than sent.
            if (result == 0) {
                sendScreenData(textureId, width, height);
            }
        }

        @Override
        public void onScreenCaptureDestory(Object o) {

        }
    }


}
