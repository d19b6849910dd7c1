/*
 * Shows an inflated layout as a full-width, content-height popup anchored to the bottom of the
 * window, and lets subclasses supply the layout and react to showing and dismissal. The
 * constructor inflates the layout, configures the window and calls initContentView once, before
 * any show. Because that happens inside the super constructor, subclass field initializers and
 * constructor bodies have not run yet when initContentView executes. show ignores a null anchor or
 * an already showing window, then calls onShow; every dismissal path reaches onDismiss through the
 * listener.
 */
package com.cydetec.jglive.popwindow.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cydetec.jglive.R;

public abstract class BasePopupWindow
{

    protected Context mContext;

    private PopupWindow popupWindow;

    public BasePopupWindow(Context context)
    {
        this.mContext = context;
        init();
    }

    private void init()
    {
        View contentView = View.inflate(mContext, getLayoutId(), null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.CommonDialog_AnimationStyle);
        // The transparent drawable means only the layout's own backgrounds are visible.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cd);
        // Focusable lets the popup take key events such as back while it is open.
        popupWindow.setFocusable(true);
        initContentView(contentView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                BasePopupWindow.this.onDismiss();
            }
        });
    }

    /**
     * 设置 LayoutId
     */
    public abstract int getLayoutId();

    /**
     * 窗口关闭的时候
     */
    public abstract void onDismiss();

    /**
     * 窗口显示的时候
     */
    public abstract void onShow();

    public abstract void initContentView(View contentView);

    public void show(View view)
    {
        if (view == null)
        {
            return;
        }
        if(popupWindow != null && popupWindow.isShowing())
        {
            return;
        }
        try
        {
            // The anchor only identifies the target window; BOTTOM with zero offsets pins the
            // popup to that window's bottom edge.
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            onShow();
        } catch (Exception e)
        {
            // A failed show is only logged, and onShow is then skipped because it comes after the
            // call that threw.
            e.printStackTrace();
        }
    }

    public void dismiss()
    {
        try
        {
            popupWindow.dismiss();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
