/*
 * Paints a color over a view's corners so its content looks rounded. onSizeChanged supplies the
 * bounds and setRadius the radii; each rebuilds one rounded-rectangle path, and drawCorner fills
 * everything outside that path with the stored color. Bounds, radii and color persist between
 * calls, so the owner must pass the real size before drawCorner gives the intended result.
 */
package com.cydetec.common.vr.view;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.cydetec.common.vr.util.Version;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoundCornerClipper  {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Path mClipPath = new Path();
    private final RectF mClipBoundsRectF = new RectF();
    /**
     * Four (x, y) radius pairs in the order Path.addRoundRect expects; each corner uses the same
     * value for x and y.
     */
    private final float[] mRadiusArray = new float[8];
    private int mRoundCornerColor = 0;

    public RoundCornerClipper(View view) {
        disableViewHardwareAccelerateIfNecessary(view);
    }

    private void disableViewHardwareAccelerateIfNecessary(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6051, new Class[]{View.class},
                Void.TYPE).isSupported) {
            return;
        }

        // When Version.lessThan(19) reports true, the view is switched to a software layer once,
        // at construction.
        if (Version.lessThan(19)) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void onSizeChanged(int w, int h) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h)}, this, changeQuickRedirect, false, 6052,
                new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mClipBoundsRectF.set(0, 0, w, h);
        updateClipPath();
    }

    private void updateClipPath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6053, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        mClipPath.rewind();
        mClipPath.addRoundRect(mClipBoundsRectF, mRadiusArray, Path.Direction.CW);
    }

    public void drawCorner(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 6054, new Class[]{Canvas.class},
                Void.TYPE).isSupported) {
            return;
        }

        canvas.save();
        // DIFFERENCE restricts drawing to the area outside the rounded rectangle, and SRC replaces
        // those pixels with the color including its alpha, so the default 0 clears the corners to
        // transparent.
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        canvas.drawColor(mRoundCornerColor, PorterDuff.Mode.SRC);
        canvas.restore();
    }


    public void setRoundCornerColor(int color) {
        mRoundCornerColor = color;
    }

    /**
     * Parameters arrive as top-left, top-right, bottom-left, bottom-right but are stored
     * clockwise; setRadius(8, 8, 0, 0) yields [8, 8, 8, 8, 0, 0, 0, 0], rounding only the top
     * edge.
     */
    public void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        if (PatchProxy.proxy(new Object[]{new Float(topLeft), new Float(topRight), new Float(bottomLeft),
                new Float(bottomRight)}, this, changeQuickRedirect, false, 6057,
                new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Path radii order: top-left, top-right, bottom-right, bottom-left
        mRadiusArray[0] = topLeft;
        mRadiusArray[1] = topLeft;
        mRadiusArray[2] = topRight;
        mRadiusArray[3] = topRight;
        mRadiusArray[4] = bottomRight;
        mRadiusArray[5] = bottomRight;
        mRadiusArray[6] = bottomLeft;
        mRadiusArray[7] = bottomLeft;

        updateClipPath();
    }
}
