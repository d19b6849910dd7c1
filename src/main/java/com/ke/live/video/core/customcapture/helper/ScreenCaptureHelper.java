/*
 * Runs all GL work on one HandlerThread created by start. The posted setup makes the context
 * current there, frame callbacks are delivered to the same handler, and stop posts the teardown
 * behind any queued frames before quitting the thread. Calls go in the order setListener, start,
 * enable(true), then stop, and frames are dropped while the helper is disabled. The listener is
 * held weakly, so once it has been collected every report is skipped without notice.
 */
package com.ke.live.video.core.customcapture.helper;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Screen-capture frames as GL textures. start() makes, on its own GL thread, an EGL context, an
 * external (OES) texture and a Surface over it, and reports them with onStartResult; whatever is
 * rendered into the Surface (a MediaProjection's virtual display) then comes out as
 * onScreenCaptureFrame with the texture id, at most fps frames a second and only while enabled.
 * If EGL cannot be set up, onStartResult reports -1 and no surface.
 */
public class ScreenCaptureHelper {
    private final Context context;
    private final boolean landscape;
    private WeakReference<IScreenCaptureListener> listener;
    private HandlerThread thread;
    private Handler handler;
    private EGL10 egl;
    private EGLDisplay display;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * Volatile because enable and stop write it on the caller's thread while onFrame reads it on
     * the GL thread.
     */
    private volatile boolean enabled;
    private long minFrameGapMs;
    private long lastFrameAt;

    public ScreenCaptureHelper(Context context, boolean landscape, Object shareContext) {
        this.context = context == null ? null : context.getApplicationContext();
        this.landscape = landscape;
    }

    public void setListener(WeakReference<IScreenCaptureListener> listener) {
        this.listener = listener;
    }

    private IScreenCaptureListener listener() {
        return listener == null ? null : listener.get();
    }

    public void enable(boolean enable) {
        enabled = enable;
    }

    public void start(final int width, final int height, int fps) {
        // Integer division: fps 15 gives 66 ms and fps 30 gives 33 ms, while fps 0 or below gives
        // 0, which lets every frame through.
        minFrameGapMs = fps > 0 ? 1000L / fps : 0;
        thread = new HandlerThread("ScreenCapture");
        thread.start();
        // The handler owns the GL thread. Everything that touches the context must be posted here,
        // because an EGL context is current only on the thread that made it current.
        handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Landscape puts the long side in the width; for example, 720 x 1280 becomes 1280
                // x 720, while portrait keeps the sizes as given.
                int w = landscape ? Math.max(width, height) : width;
                int h = landscape ? Math.min(width, height) : height;
                IScreenCaptureListener l = listener();
                // On failure the partial GL state is released before -1 is reported, and the
                // thread keeps running until stop.
                if (!setUpGl(w, h)) {
                    releaseGl();
                    if (l != null) {
                        l.onStartResult(-1, null, null);
                    }
                    return;
                }
                if (l != null) {
                    l.onStartResult(0, eglContext, surface);
                }
            }
        });
    }

    private boolean setUpGl(final int width, final int height) {
        try {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // eglInitialize writes the EGL major and minor version into the two-int array, which
            // is not read afterwards.
            if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
                return false;
            }
            // Asks for an 8-bit RGB config that can render GLES 2; one matching config is enough.
            int[] attribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */, EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
                return false;
            }
            eglContext = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT,
                    new int[]{0x3098 /* EGL_CONTEXT_CLIENT_VERSION */, 2, EGL10.EGL_NONE});
            // A 1x1 pbuffer exists only so the context can be made current; frames land in the
            // texture, not in this surface.
            eglSurface = egl.eglCreatePbufferSurface(display, configs[0],
                    new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
            if (eglContext == EGL10.EGL_NO_CONTEXT || eglSurface == EGL10.EGL_NO_SURFACE
                    || !egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext)) {
                return false;
            }
            int[] tex = new int[1];
            GLES20.glGenTextures(1, tex, 0);
            textureId = tex[0];
            // A SurfaceTexture must feed an external OES texture; linear filtering is used when it
            // is scaled.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            surfaceTexture = new SurfaceTexture(textureId);
            // Sets the buffer size producers get by default, the same width and height that are
            // later reported with each frame.
            surfaceTexture.setDefaultBufferSize(width, height);
            // Callbacks are posted to the GL handler, so updateTexImage runs on the thread where
            // the context is current.
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture st) {
                    onFrame(st, width, height);
                }
            }, handler);
            surface = new Surface(surfaceTexture);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void onFrame(SurfaceTexture st, int width, int height) {
        // Ignores callbacks from a SurfaceTexture that releaseGl has already released.
        if (surfaceTexture != st) {
            return;
        }
        // The frame is latched before the enabled and rate checks, so frames that are dropped are
        // still consumed and the producer keeps delivering new ones.
        st.updateTexImage();
        long now = SystemClock.elapsedRealtime();
        // For example, at 15 fps (a 66 ms gap), frames arrive at 1000, 1033 and 1066 ms. The first
        // passes, since lastFrameAt starts at 0; 1033 is dropped; and 1066 passes, since 66 is not
        // below 66.
        if (!enabled || now - lastFrameAt < minFrameGapMs) {
            return;
        }
        lastFrameAt = now;
        IScreenCaptureListener l = listener();
        if (l != null) {
            // The time stamp is elapsedRealtime in milliseconds, the same clock the rate check
            // uses.
            l.onScreenCaptureFrame(0, textureId, width, height, now);
        }
    }

    public void stop(final Object o) {
        // Cleared at once, so frames already queued on the GL thread stop being reported; a stop
        // before any start does nothing more.
        enabled = false;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                releaseGl();
                IScreenCaptureListener l = listener();
                if (l != null) {
                    l.onScreenCaptureDestory(o);
                }
                // quitSafely lets messages that are already due finish and then ends the thread;
                // capturing again needs a new start, which makes a new thread.
                thread.quitSafely();
            }
        });
    }

    private void releaseGl() {
        // Releases in order: the Surface, the SurfaceTexture, then the texture while the context
        // is still current, and finally unbinds and destroys the surface and context. The fields
        // are nulled or zeroed, so a second call skips all of them.
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (egl != null && display != null) {
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = 0;
            }
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
                egl.eglDestroySurface(display, eglSurface);
            }
            if (eglContext != null && eglContext != EGL10.EGL_NO_CONTEXT) {
                egl.eglDestroyContext(display, eglContext);
            }
            egl.eglTerminate(display);
        }
        eglSurface = null;
        eglContext = null;
        display = null;
    }
}
