/*
 * Shows a small dot indicator: a RelativeLayout holding one inflated image at a fixed 8dp square.
 * The image background switches between a pressed and a normal drawable when setSelected is
 * called. Every constructor runs the same init.
 */
package com.cydetec.decoration.workflow.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PointView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index 0 is used when selected, index 1 when not.
     */
    private static final int[] BGS = {R.drawable.logo_pointer_pressed, R.drawable.logo_pointer_normal};
    private ImageView pointImage;
    private int pointSize;

    public PointView(Context context) {
        super(context);
        init();
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated without a parent and then added with an explicit 8dp size, so the pixel size
        // passed here decides the dot's size.
        View view = ResourceUtils.inflate(R.layout.view_point, null);
        this.pointImage = (ImageView) view.findViewById(R.id.iv_point);
        this.pointSize = DensityUtil.dip2px(getContext(), 8);
        addView(view, this.pointSize, this.pointSize);
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so isSelected() and the selected drawable state stay as
        // they were; only the image background shows the selection.
        if (PatchProxy.proxy(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7458, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (selected) {
            this.pointImage.setBackgroundResource(BGS[0]);
        } else {
            this.pointImage.setBackgroundResource(BGS[1]);
        }
    }
}
