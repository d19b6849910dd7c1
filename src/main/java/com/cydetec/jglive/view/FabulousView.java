/*
 * Animates floating bitmaps on a transparent surface stacked above the window, drawing them on a
 * background thread. addItem queues an item in a list capped at 50 and starts a DrawThread if none
 * is running. The thread clears the surface and redraws every unfinished item on each pass, and
 * exits when all are finished, when no canvas can be locked, or when stopped. surfaceCreated
 * restarts drawing for queued items, while surfaceDestroyed and stop end it. The items list is
 * also the lock held by addItem, clear, stop and the draw pass.
 */
package com.cydetec.jglive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

public class FabulousView extends SurfaceView implements SurfaceHolder.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private SurfaceHolder mSurfaceHolder;
    private Paint mPaint;
    /**
     * A Vector shared with the drawing thread; compound steps such as add-then-trim and the draw
     * loop still synchronize on it explicitly.
     */
    private final List<FloatingBitmap> items = new Vector<FloatingBitmap>();
    private DrawThread drawThread;

    public FabulousView(Context context) {
        this(context, null);
    }

    public FabulousView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FabulousView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    public void addItem(FloatingBitmap item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 10188,
                new Class[]{FloatingBitmap.class}, void.class).isSupported) {
            return;
        }
        if (item != null) {
            synchronized (items) {
                items.add(item);
                // Keeps at most 50 items by dropping the oldest first, so the 51st add removes
                // index 0; finished items stay in the list until trimmed or cleared.
                if (items.size() > 50) {
                    items.remove(0);
                }
            }
            start();
        }
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10189, new Class[0], void.class).isSupported) {
            return;
        }
        synchronized (items) {
            if (!items.isEmpty()) {
                items.clear();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (PatchProxy.proxy(new Object[]{surfaceHolder}, this, changeQuickRedirect, false, 10190,
                new Class[]{SurfaceHolder.class}, void.class).isSupported) {
            return;
        }
        stop();
    }

    private void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10191, new Class[0], void.class).isSupported) {
            return;
        }
        // Only one thread is created at a time. The thread nulls this field itself when it exits,
        // which lets the next start create a fresh one.
        if (drawThread == null) {
            drawThread = new DrawThread(this);
            drawThread.running = true;
            drawThread.start();
        }
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10192, new Class[0], void.class).isSupported) {
            return;
        }
        synchronized (items) {
            if (drawThread != null) {
                // Items are stopped and the thread is told to finish under the same lock the draw
                // pass holds, so stopping never overlaps a pass over the list.
                for (int i = items.size() - 1; i >= 0; i--) {
                    items.get(i).stop();
                }
                drawThread.running = false;
            }
            drawThread = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Resumes only when items are pending; an empty list leaves no thread running.
        if (!items.isEmpty()) {
            start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    public static class DrawThread extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean running = true;
        /**
         * A weak reference, so the running thread does not keep the view reachable.
         */
        private WeakReference<FabulousView> viewRef;

        public DrawThread(FabulousView view) {
            viewRef = new WeakReference<FabulousView>(view);
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10193, new Class[0], void.class).isSupported) {
                return;
            }
            super.run();
            while (running) {
                Canvas canvas = null;
                try {
                    FabulousView view = viewRef.get();
                    if (view == null) {
                        // the view has already been garbage collected
                        running = false;
                        return;
                    }
                    canvas = view.mSurfaceHolder.lockCanvas();
                    if (canvas == null) {
                        // No surface yet; surfaceCreated starts a new thread for the pending items.
                        synchronized (view.items) {
                            // The field is cleared only if it still points at this thread, so a
                            // newer thread started in the meantime is not detached.
                            if (view.drawThread == this) {
                                view.drawThread = null;
                            }
                        }
                        running = false;
                        break;
                    }
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    boolean finished = true;
                    synchronized (view.items) {
                        List<FloatingBitmap> items = view.items;
                        for (int i = 0; i < items.size(); i++) {
                            boolean itemFinished = items.get(i).finished;
                            // finished stays true only while every item seen so far is finished;
                            // an empty list leaves it true, so the thread ends after one blank
                            // frame.
                            finished &= itemFinished;
                            if (!itemFinished) {
                                items.get(i).draw(canvas, view.mPaint);
                            }
                        }
                    }
                    // With nothing left to animate, the thread detaches itself from the view; a
                    // later addItem starts a new one.
                    if (finished) {
                        running = true;
                        view.drawThread = null;
                        break;
                    }
                } catch (Exception e) {
                    // An exception ends only the current pass; the loop goes on while running is
                    // true.
                    e.printStackTrace();
                } finally {
                    // The locked canvas is posted after a normal pass, a break or an exception, as
                    // long as the view is still reachable.
                    if (canvas != null) {
                        FabulousView view = viewRef.get();
                        if (view != null) {
                            view.mSurfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
        }
    }
}
