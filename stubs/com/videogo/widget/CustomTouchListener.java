/*
 * Stand-in for the EZVIZ open SDK's gesture helper com.videogo.widget.CustomTouchListener (the SDK
 * is not served; see com.videogo.openapi.EZOpenSDK). Turns touches on the video view into the
 * callbacks the app implements: two-finger pinch gives a scale between 1 and the maximum set by
 * setSacaleRect, with the zoomed rectangle around the pinch centre (onZoomChange/onZoom); a
 * one-finger move gives onDrag and, when zoomed, moves that rectangle; lifting after a gesture
 * gives onEnd; taps give onSingleClick, or onDoubleClick for a second tap within 300 ms.
 */
package com.videogo.widget;

import android.view.MotionEvent;
import android.view.View;

public abstract class CustomTouchListener implements View.OnTouchListener {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_DRAG = 1;
    public static final int ACTION_ZOOM = 2;
    public static final int DRAG_LEFT = 0;
    public static final int DRAG_RIGHT = 1;
    public static final int DRAG_UP = 2;
    public static final int DRAG_DOWN = 3;
    private static final float TOUCH_SLOP = 10f;
    private static final long DOUBLE_TAP_MS = 300;

    private float maxScale = 4.0f;
    private final CustomRect originalRect = new CustomRect();
    private CustomRect currentRect = new CustomRect();
    private float scale = 1.0f;

    private int mode = ACTION_NONE;
    private float startX;
    private float startY;
    private float lastX;
    private float lastY;
    private float startDistance;
    private float startScale;
    private long lastTapTime;

    public abstract boolean canZoom(float scale);

    public abstract boolean canDrag(int direction);

    public abstract void onZoom(float scale);

    public abstract void onZoomChange(float scale, CustomRect oldRect, CustomRect curRect);

    public abstract void onDrag(int direction, float distance, float speed);

    public abstract void onEnd(int mode);

    public abstract void onSingleClick();

    public abstract void onDoubleClick(MotionEvent e);

    public void setSacaleRect(float maxScale, int left, int top, int right, int bottom) {
        this.maxScale = maxScale;
        originalRect.setValue(left, top, right, bottom);
        currentRect = new CustomRect(left, top, right, bottom);
        scale = 1.0f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = lastX = event.getX();
                startY = lastY = event.getY();
                mode = ACTION_NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    startDistance = spacing(event);
                    startScale = scale;
                    mode = ACTION_ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ACTION_ZOOM && event.getPointerCount() >= 2) {
                    zoom(event);
                } else if (mode != ACTION_ZOOM) {
                    drag(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ACTION_ZOOM) {
                    onEnd(ACTION_ZOOM);
                    mode = ACTION_NONE;
                    startX = lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                    startY = lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == ACTION_NONE) {
                    long now = event.getEventTime();
                    if (lastTapTime != 0 && now - lastTapTime <= DOUBLE_TAP_MS) {
                        lastTapTime = 0;
                        onDoubleClick(event);
                    } else {
                        lastTapTime = now;
                        onSingleClick();
                    }
                } else {
                    onEnd(mode);
                }
                mode = ACTION_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mode != ACTION_NONE) {
                    onEnd(mode);
                }
                mode = ACTION_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private void zoom(MotionEvent event) {
        if (startDistance <= 0) {
            return;
        }
        float newScale = startScale * spacing(event) / startDistance;
        newScale = Math.max(1.0f, Math.min(maxScale, newScale));
        if (newScale == scale || !canZoom(newScale)) {
            return;
        }
        float focusX = (event.getX(0) + event.getX(1)) / 2;
        float focusY = (event.getY(0) + event.getY(1)) / 2;
        float ratio = newScale / scale;
        float left = focusX - (focusX - currentRect.getLeft()) * ratio;
        float top = focusY - (focusY - currentRect.getTop()) * ratio;
        float width = originalRect.getWidth() * newScale;
        float height = originalRect.getHeight() * newScale;
        scale = newScale;
        currentRect = clamp(left, top, width, height);
        onZoomChange(scale, originalRect, currentRect);
        onZoom(scale);
    }

    private void drag(MotionEvent event) {
        float dx = event.getX() - lastX;
        float dy = event.getY() - lastY;
        if (mode == ACTION_NONE && Math.abs(event.getX() - startX) < TOUCH_SLOP && Math.abs(event.getY() - startY) < TOUCH_SLOP) {
            return;
        }
        int direction;
        if (Math.abs(dx) >= Math.abs(dy)) {
            direction = dx > 0 ? DRAG_RIGHT : DRAG_LEFT;
        } else {
            direction = dy > 0 ? DRAG_DOWN : DRAG_UP;
        }
        lastX = event.getX();
        lastY = event.getY();
        if (dx == 0 && dy == 0) {
            return;
        }
        mode = ACTION_DRAG;
        if (!canDrag(direction)) {
            return;
        }
        if (scale > 1.0f) {
            currentRect = clamp(currentRect.getLeft() + dx, currentRect.getTop() + dy, currentRect.getWidth(), currentRect.getHeight());
            onZoomChange(scale, originalRect, currentRect);
        }
        float distance = (direction == DRAG_LEFT || direction == DRAG_RIGHT) ? dx : dy;
        onDrag(direction, distance, Math.abs(distance));
    }

    /** The zoomed rectangle always covers the original one. */
    private CustomRect clamp(float left, float top, float width, float height) {
        left = Math.min(originalRect.getLeft(), Math.max(originalRect.getRight() - width, left));
        top = Math.min(originalRect.getTop(), Math.max(originalRect.getBottom() - height, top));
        return new CustomRect(left, top, left + width, top + height);
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
