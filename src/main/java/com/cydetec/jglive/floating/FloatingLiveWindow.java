/*
 * Manages a small floating window that holds a live view above other apps. init sets the context,
 * builds a FloatingLiveContainer on demand and computes its WindowManager.LayoutParams once.
 * attachView puts a caller's view into that container with rounded clipping, and show and hide add
 * or remove the container as an overlay window. The container, window manager and context are
 * shared by these methods, and init must run before the rest, because the container is only built
 * once a context is set and the layout params read the container's position. A message listener
 * turns a stop-live message into an error text on the container, and destroy hides the window and
 * drops the window manager, container and context.
 */
package com.cydetec.jglive.floating;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;

import com.ke.live.basic.utils.UIUtils;
import com.ke.live.controller.im.MessageManager;
import com.ke.live.controller.im.OnMessageListener;
import com.ke.live.controller.im.SimpleMessageImpl;
import com.ke.live.controller.im.entity.LiveStopInfo;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.cydetec.jglive.R;
import com.cydetec.jglive.util.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FloatingLiveWindow {
    /**
     * Patch hook used by the methods below. Each method first passes its arguments to
     * PatchProxy.proxy with its own numeric id. When the result reports isSupported, the method
     * returns at once, with the proxy's result where it has one, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private FloatingLiveContainer container;
    private Context mContext;
    /**
     * 手机窗口
     */
    private WindowManager windowManager;
    /**
     * Set by show and cleared by hide. show sets it before trying to add the window, so it stays
     * true even if addView throws and the exception is swallowed.
     */
    private boolean showing = false;
    /**
     * Passed to the container only when getContainer first builds it, so it must be set before
     * init for clicks to reach the container.
     */
    private FloatingLiveContainer.FloatingClickListener clickListener;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Only stored and returned here; no other code in this class reads it.
     */
    private boolean keepAlive = false;
    /**
     * The caller's view that was last attached; detachView returns it but does not clear it.
     */
    private View floatingView;

    public void init(Context context, String liveRoomId) {
        if (PatchProxy.proxy(new Object[]{context, liveRoomId}, this, changeQuickRedirect, false, 10008, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mContext = context;
        // Order matters: the container must exist before initLayoutParams, which reads the
        // container's x and y position.
        getContainer();
        initLayoutParams();
        if (container != null) {
            container.setBgUrl(liveRoomId);
        }
    }

    public void attachView(View floatview) {
        if (PatchProxy.proxy(new Object[]{floatview}, this, changeQuickRedirect, false, 10009, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null view leaves the previous floatingView and the container unchanged.
        if (floatview == null) {
            return;
        }
        floatingView = floatview;

        // Outline clipping needs API 21, so older devices show the view without rounded corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setRoundCorners(floatview, 2, 10);
        }
        final FloatingLiveContainer floatView = getContainer();
        if (floatView != null) {
            floatView.addChild(floatview);
        }
    }

    /**
     * Clips the view to a rounded rectangle, inset by inset on every side, with corner radius
     * round; both values go through UIUtils.getPixel. Calling it with 0 and 0 keeps clipping on
     * but makes the outline the full view with square corners.
     */
    private void setRoundCorners(final View floatview, final int inset, final int round) {
        if (PatchProxy.proxy(new Object[]{floatview, new Integer(inset), new Integer(round)}, this, changeQuickRedirect, false, 10010, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //设置圆角
        if (floatview != null) {
            floatview.setOutlineProvider(new ViewOutlineProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void getOutline(View view, Outline outline) {
                    if (PatchProxy.proxy(new Object[]{view, outline}, this, changeQuickRedirect, false, 10019, new Class[]{View.class, Outline.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // 矩形区域
                    Rect rect = new Rect();
                    // 获取到封面框对应的矩形区域
                    view.getGlobalVisibleRect(rect);

                    int left = UIUtils.getPixel(inset);
                    int top = UIUtils.getPixel(inset);
                    // Width and height come from the view's visible rectangle on screen, not its
                    // layout size. For example, a visible rect from x 100 to 300 with a 4-pixel
                    // inset gives left 4 and right 196, an outline 192 pixels wide.
                    int right = rect.right - rect.left - UIUtils.getPixel(inset);
                    int bottom = rect.bottom - rect.top - UIUtils.getPixel(inset);
                    Rect rect1 = new Rect(left, top, right, bottom);

                    // 设置矩形区域以及圆角半径
                    outline.setRoundRect(rect1, UIUtils.getPixel(round));
                }
            });
        }
        // 设置view视图裁剪为设置的圆角效果，为true，即该视图的背景和子视图都会被剪切并遵循这个轮廓形状
        // 为false，表明只有背景被剪切并遵循这个轮廓形状.且该视图背景如果是纯色的话，是被抗锯齿处理过的，,若背景为图片，子视图超出父布局的部分并不会被剪切
        floatview.setClipToOutline(true);
    }

    public View detachView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10011, new Class[0], View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Returns null if nothing was ever attached. Otherwise it returns the same view on every
        // call, since floatingView is kept.
        if (floatingView != null) {
            final FloatingLiveContainer floatView = getContainer();
            if (floatView != null) {
                floatView.removeChild(floatingView);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Resets the outline to the full view with no corner radius, so the view no longer
                // looks rounded in its next parent.
                setRoundCorners(floatingView, 0, 0);
            }
        }
        return floatingView;
    }

    public void setClickListener(FloatingLiveContainer.FloatingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing after the first call, since initLayoutParams returns early once
        // windowManager is set.
        initLayoutParams();
        showing = true;
        try {
            FloatingLiveContainer container = getContainer();
            // A window token means the container is already in a window, so it is not added a
            // second time. Any exception from addView is swallowed.
            if (container != null && container.getWindowToken() == null) {
                windowManager.addView(container, mLayoutParams);
            }
        } catch (Exception e) {
        }
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10013, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showing = false;
        try {
            FloatingLiveContainer container = getContainer();
            // removeViewImmediate detaches the container synchronously, so it is out of the window
            // when hide returns. Without a window token, nothing is removed.
            if (windowManager != null && container != null && container.getWindowToken() != null) {
                windowManager.removeViewImmediate(container);
            }
        } catch (Exception e) {
        }
    }

    private FloatingLiveContainer getContainer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10014, new Class[0], FloatingLiveContainer.class);
        if (result.isSupported) {
            return (FloatingLiveContainer) result.result;
        }
        // Built lazily, and only once a context exists, so this returns null before init and after
        // destroy. The background and click listener are applied only at creation.
        if (container == null && mContext != null) {
            container = new FloatingLiveContainer(mContext);
            container.setBackground(mContext.getResources().getDrawable(R.drawable.floating_bg));
            container.setClickListener(clickListener);
        }
        return container;
    }

    private void initLayoutParams() {
        // A non-null windowManager marks the params as already built. They are therefore computed
        // once, and later changes to the container position are not picked up here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10015, new Class[0], Void.TYPE).isSupported || windowManager != null) {
            return;
        }
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.width = UIUtils.getPixel(94.0F);
        mLayoutParams.height = UIUtils.getPixel(168.0F);
        // Needs the container to exist; init builds it before calling this.
        mLayoutParams.x = container.getParamsX();
        mLayoutParams.y = container.getParamsY();

        // With left-top gravity, x and y are offsets from the top-left corner of the screen.
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable, so focus and key input stay with the window behind it; the screen also
        // stays on while the overlay is in place.
        mLayoutParams.flags = 0
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mLayoutParams.format = PixelFormat.TRANSPARENT;
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // hide runs while windowManager is still set, because it needs it to remove the
            // window. Only after that are the container's children and the references dropped.
            if (windowManager != null) {
                hide();
                if (container != null) {
                    container.removeAllViews();
                }
                windowManager = null;
                container = null;
            }
            // The context is cleared even when the window was never set up.
            mContext = null;
        } catch (Throwable e) {
        }
    }

    /**
     * Registered for a room by setRoomId. When the room reports that the live stream stopped, the
     * container shows the live_end_info text, unless the container has already been destroyed.
     */
    private OnMessageListener messageListener = new SimpleMessageImpl() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMsgStopLive(ReceiveMessage receiveMessage, Message.ControlContent message, LiveStopInfo info) {
            if (PatchProxy.proxy(new Object[]{receiveMessage, message, info}, this, changeQuickRedirect, false, 10020, new Class[]{ReceiveMessage.class, Message.ControlContent.class, LiveStopInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onMsgStopLive(receiveMessage, message, info);
            if (container != null) {
                container.showError(ResourceUtils.getString(R.string.live_end_info));
            }
        }
    };

    public void setRoomId(String roomId) {
        if (PatchProxy.proxy(new Object[]{roomId}, this, changeQuickRedirect, false, 10017, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Can be called before init, because the listener only touches the container when one
        // exists.
        MessageManager.getInstance().registerMessageListener(roomId, messageListener);
    }

    public void refreshContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10018, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (container != null) {
            // Does nothing when the container was never built or has been destroyed.
            container.triggerFinishClick();
        }
    }
}
