/*
 * Combines FIT_CENTER display with a GestureDetector. onTouchEvent feeds every event to the
 * detector, which sorts single taps by whether they fall inside getDisplayRect and turns double
 * taps into toggleZoom. The zoom state lives only in zoomed. Zooming switches to the MATRIX scale
 * type, using the current matrix scaled by ZOOM, and the next double tap returns to FIT_CENTER.
 */
package com.cydetec.decoration.workflow.base.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture fitted to the view and reports taps: a tap on the picture
 * goes to the {@link PhotoViewAttacher.OnPhotoTapListener} with the position relative to the
 * picture (0..1), a tap beside it to the {@link PhotoViewAttacher.OnViewTapListener}. A double tap
 * zooms in to twice the fitted size around the tapped point and back.
 */
public class PhotoView extends ImageView {
    private static final float ZOOM = 2f;

    private PhotoViewAttacher.OnPhotoTapListener photoTapListener;
    private PhotoViewAttacher.OnViewTapListener viewTapListener;
    private final GestureDetector gestureDetector;
    private boolean zoomed;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes the detector keep following the gesture, so
                // single and double taps are reported at all.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // performClick runs first, so a click listener and accessibility see every
                // confirmed single tap, whether on or beside the picture.
                performClick();
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        // The position is relative to the picture: a tap 50 px right of the left
                        // edge of a 200 px wide picture gives x = 0.25.
                        photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    }
                    return true;
                }
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                toggleZoom(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // super runs too so normal click and long-click handling still work; the event counts as
        // handled if either part took it.
        return super.onTouchEvent(event) || handled;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Where the picture is drawn inside the view, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The image matrix maps drawable pixels into the content area, and the padding offset
        // turns that into view coordinates, matching MotionEvent x and y.
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private void toggleZoom(float x, float y) {
        if (zoomed) {
            // Back in FIT_CENTER the ImageView computes the fitted matrix again, dropping the
            // zoomed one.
            setScaleType(ScaleType.FIT_CENTER);
            zoomed = false;
            return;
        }
        if (getDrawable() == null) {
            return;
        }
        // Starting from the current fitted matrix and scaling around (x, y) keeps the tapped point
        // of the picture under the finger; for example, a tap at (100, 100) stays at (100, 100).
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale(ZOOM, ZOOM, x, y);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        zoomed = true;
    }
}
