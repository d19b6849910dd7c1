/*
 * Draws like ImageView but catches any exception thrown while drawing. It logs one line to
 * standard output and skips the rest of that draw instead of letting the exception escape.
 */
package com.cydetec.decoration.workflow.base.widget.imagepicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7720, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // The log text names recycled bitmaps, but the catch takes every Exception type.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            System.out.println("MyImageView" + "  -> onDraw() Canvas: trying to use a recycled bitmap");
        }
    }
}
