/*
 * Makes the ViewPager's swiping switchable: while setLocked(true) is in effect, both touch hooks
 * return false, so the pager neither intercepts children's gestures nor scrolls. Setting the lock
 * back to false restores normal paging. Page changes made in code are not blocked, since
 * setCurrentItem is not overridden.
 */
package com.cydetec.decoration.workflow.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MyViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isLocked = false;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 7447, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.isLocked) {
            // Returning false leaves the events to the child views.
            return false;
        } else {
            // An IllegalArgumentException from the base interception is logged and treated as "do
            // not intercept", so the gesture continues instead of crashing.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7448, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (this.isLocked) {
            // While locked, the pager ignores the gesture and does not scroll.
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
}
