/*
 * Resizes an activity's content when the soft keyboard shows or hides, by setting the layout
 * height of the first child of android.R.id.content. assistActivity creates a helper that
 * registers a global layout listener on that child. On each layout pass the helper measures the
 * visible height. Only when that height has changed does it pick a new height and request a
 * layout. Only the listener holds a reference to the helper; callers do not keep it.
 * includeStatusBar subtracts the status bar height in the keyboard-hidden case.
 */
package com.ke.flutter.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 解决键盘与软件交互的问题
 *
 */

public class ResizableHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View mChildOfContent;
    /**
     * Usable height from the last resize. It starts at 0, so the first layout pass always resizes.
     */
    private int mUsableHeightPrevious;
    private FrameLayout.LayoutParams mFrameLayoutParams;

    /**
     * Shared by all instances; -1 means the height has not been read yet.
     */
    private static int sStatusBarHeight = -1;

    public static void assistActivity(Activity activity, boolean includeStatusBar) {
        // The boolean is boxed as a Byte of 1 or 0 for the proxy's argument array.
        if (PatchProxy.proxy(new Object[]{activity, new Byte(includeStatusBar ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 811, new Class[]{Activity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        new ResizableHelper(activity, includeStatusBar);
    }

    private ResizableHelper(final Activity activity, final boolean includeStatusBar) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // Without a child there is nothing to resize, so no listener is registered.
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 815, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                possiblyResizeChildOfContent(activity, includeStatusBar);
            }
        });
        // The cast requires the child's layout params to be FrameLayout.LayoutParams, which holds
        // because its parent is the content FrameLayout.
        mFrameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent(Context context, boolean needStatusBar) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(needStatusBar ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 812, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int usableHeightNow = this.computeUsableHeight(context);
        if (usableHeightNow != mUsableHeightPrevious) {
            // The root view's height is taken as the full height with the keyboard hidden.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // If more than a quarter of the root height is lost, the keyboard is treated as shown.
            // Example: root 2000 and usable 1200 give a difference of 800, which is over 500, so
            // the height becomes 1200. With usable 1950 the difference is 50, so the height
            // becomes 1950, or 1950 minus the status bar when needStatusBar is set.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                // 键盘弹出来，让内容往上面移动，弹出多高往上挪多高
                mFrameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                // 键盘收回去

                if (needStatusBar) {
                    //该页面使用的是透明状态栏
                    mFrameLayoutParams.height = usableHeightSansKeyboard - heightDifference - getStatusBarHeight(context);
                } else {
                    //未使用透明状态栏，不减去状态栏高度
                    mFrameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                }
            }
            mChildOfContent.requestLayout();
            // Storing the height means the layout pass that this request triggers finds no change
            // and does not resize again.
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 813, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Adds the status bar height to the visible frame. For example, a frame from top 60 to
        // bottom 2000 with a 60 px status bar gives 2000.
        return r.bottom - r.top + getStatusBarHeight(context);
    }

    public int getStatusBarHeight(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 814, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (sStatusBarHeight >= 0) {
            return sStatusBarHeight;
        }
        // 20 px fallback, used when the reflection lookup below fails.
        int result = 20;
        try {
            // Reads the status_bar_height resource id by reflection on the platform's internal
            // dimen class, then asks the context's resources for its pixel size.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            int x = (Integer) c.getField("status_bar_height").get(null);
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The fallback is cached too, so a failed lookup is never retried.
        sStatusBarHeight = result;
        return sStatusBarHeight;
    }
}
