/*
 * A LinearLayout whose corners, over its children too, are covered with a solid color by a
 * RoundCornerClipper. init reads radii and color from XML attributes, onSizeChanged hands the size
 * to the clipper, and draw paints the corners after all normal drawing; getRoundCornerClipper
 * allows changes at runtime.
 */
package com.cydetec.common.vr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoundCornerLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Field initializers run after the LinearLayout constructor and before each constructor's init
     * call, so the clipper already exists when init configures it.
     */
    private final RoundCornerClipper mRoundCornerClipper = new RoundCornerClipper(this);

    public RoundCornerLinearLayout(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public RoundCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        if (PatchProxy.proxy(new Object[]{context, attr, new Integer(defStyleAttr), new Integer(defStyleRes)}, this,
                changeQuickRedirect, false, 6058, new Class[]{Context.class, AttributeSet.class, Integer.TYPE,
                        Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Without XML attributes the clipper keeps zero radii and color 0; the path then covers
        // the whole view, the difference clip is empty and no corners are painted.
        if (attr == null) {
            return;
        }

        // Missing attributes default to 0, so a layout that sets only top_left_radius rounds just
        // that corner; the four sizes are passed in setRadius's top-left, top-right, bottom-left,
        // bottom-right order.
        TypedArray array = context.obtainStyledAttributes(attr,
                com.cydetec.common.vr.R.styleable.cl_roundCornerLinearLayout, defStyleAttr, defStyleRes);
        mRoundCornerClipper.setRoundCornerColor(array.getColor(
                com.cydetec.common.vr.R.styleable.cl_roundCornerLinearLayout_corner_color, 0x00000000));
        mRoundCornerClipper.setRadius(array.getDimensionPixelSize(
                com.cydetec.common.vr.R.styleable.cl_roundCornerLinearLayout_top_left_radius, 0),
                array.getDimensionPixelSize(com.cydetec.common.vr.R.styleable.cl_roundCornerLinearLayout_top_right_radius, 0),
                array.getDimensionPixelSize(com.cydetec.common.vr.R.styleable.cl_roundCornerLinearLayout_bottom_left_radius, 0),
                array.getDimensionPixelSize(com.cydetec.common.vr.R.styleable.cl_roundCornerLinearLayout_bottom_right_radius, 0));
        array.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 6059, new Class[]{Canvas.class},
                Void.TYPE).isSupported) {
            return;
        }

        // Corners are painted after super.draw so they cover background, children and foreground
        // alike; the save and restoreToCount pair returns the canvas to its prior state whatever
        // drawCorner leaves.
        super.draw(canvas);

        final int contentSave = canvas.save();
        mRoundCornerClipper.drawCorner(canvas);
        canvas.restoreToCount(contentSave);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this,
                changeQuickRedirect, false, 6060, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }

        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the clip path equal to the new bounds; without it the corners would stay at the
        // previous size.
        mRoundCornerClipper.onSizeChanged(w, h);
    }

    public RoundCornerClipper getRoundCornerClipper() {
        return mRoundCornerClipper;
    }
}
