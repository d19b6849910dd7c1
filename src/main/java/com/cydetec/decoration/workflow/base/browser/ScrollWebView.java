/*
 * A WebView that reports scrolling to one OnScrollListener. onScrollChanged records direction from
 * the vertical offset (-1 when scrollY grows, 1 when it shrinks) and signals reaching the bottom
 * or the top. onTouchEvent resets the direction when a finger goes down and reports the last
 * direction when it lifts, using 1 if nothing moved and the content cannot scroll.
 * setOverScrollMode logs certain WebView provider load failures instead of throwing.
 */
package com.cydetec.decoration.workflow.base.browser;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.cydetec.common.browser.d.Logger;

public class ScrollWebView extends WebView {

    private OnScrollListener scrollListener;
    private int mOrientation;

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {
            String msg = e.getMessage();
            // Only messages containing one of these texts are logged. Any other throwable,
            // including one with a null or empty message, is rethrown.
            if (!TextUtils.isEmpty(msg) && (msg.contains("Failed to load WebView provider: No WebView installed")
                    || msg.contains("android.content.res.Resources$NotFoundException:failed to redirect ResourcesImpl")
                    || msg.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || msg.contains("java.lang.RuntimeException: Cannot load WebView"))) {
                Logger.error("ScrollWebView", msg);
            } else {
                throw e;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts with no direction, so a tap does not inherit the last scroll's
            // direction.
            mOrientation = 0;
        }
        if (scrollListener != null) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {

                // It stays 0 when the content could scroll but did not move during the gesture.
                if (mOrientation == 0) {//如果没有滑动 则根据是否可滑动来判断方向
                    if (!isScrollable()) {
                        mOrientation = 1;
                    }
                }
                scrollListener.onScrollDirection(mOrientation);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        // For example, oldt 100 and t 130 give offsetY 30, so the direction is -1. An equal t
        // keeps the previous direction.
        int offsetY = t - oldt;
        //手指向上滑offsetY >0
        if (offsetY > 0) {
            mOrientation = -1;
        } else if (offsetY < 0) {
            mOrientation = 1;
        }
        scrollListener.onScrolled(oldt, t, mOrientation);
        //webView 滑动到底部
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            scrollListener.onScrollBottom();
        } else if (getScrollY() == 0){
            scrollListener.onScrollTop();
        }
    }


    /**
     * @return 是否是可滑动的
     */
    public boolean isScrollable() {
        // Scrollable only when the scaled content is more than 10px taller than the view. For
        // example, 805 against 800 gives false.
        if ((this.getContentHeight() * this.getScale() - this.getHeight()) > 10) {
            return true;
        } else {
            return false;
        }
    }

    public interface OnScrollListener {

        void onScrolled(int oldY, int y, int orientation);

        void onScrollBottom();

        void onScrollDirection(int direction);

        void onScrollTop();
    }
}
