/*
 * A touch listener for the video widget that accepts no gestures: both canDrag and canZoom return
 * false for any input, and every drag, zoom, end and click callback is empty, so attaching it
 * leaves the view unresponsive to touch.
 */
package com.cydetec.decorationworkflow.ezvideo;

import android.view.MotionEvent;

import com.videogo.widget.CustomRect;
import com.videogo.widget.CustomTouchListener;

public class EmptyTouchListener extends CustomTouchListener {
    @Override
    public boolean canDrag(int direction) {
        return false;
    }

    @Override
    public boolean canZoom(float scale) {
        return false;
    }

    @Override
    public void onDrag(int direction, float xOffset, float yOffset) {
    }

    @Override
    public void onZoom(float scale) {
    }

    @Override
    public void onZoomChange(float scale, CustomRect oldRect, CustomRect curRect) {
    }

    @Override
    public void onEnd(int direction) {

    }

    @Override
    public void onDoubleClick(MotionEvent e) {
    }

    @Override
    public void onSingleClick() {
    }
}
