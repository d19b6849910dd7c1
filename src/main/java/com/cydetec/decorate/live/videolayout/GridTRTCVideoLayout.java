/*
 * A video tile for one grid cell. It inflates a layout holding a TXCloudVideoView for the stream,
 * next to placeholder, avatar, name and voice-status views, and sends all of its touches through a
 * GestureDetector. The constructors run initViews and then initGestures. The touch listener
 * installed by initGestures passes every event to the detector, so taps and drags are recognised
 * as gestures rather than by the view's own click handling. A single tap calls the listener given
 * to setOnClickListener. A scroll moves the tile by changing its RelativeLayout margins, but only
 * after setMoveable(true).
 */
package com.cydetec.decorate.live.videolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.decorate.live.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class GridTRTCVideoLayout extends RelativeLayout {

    private            GestureDetector   gestureDetector;
    /**
     * Only the single-tap gesture invokes this listener, because setOnClickListener stores it here
     * instead of registering it with the view.
     */
    private            OnClickListener   clickListener;
    public static      ChangeQuickRedirect changeQuickRedirect;
    private            RelativeLayout    noVideoView;
    private            ImageView         avatarView;
    private            TextView          userNameView;
    private            ViewGroup         rootView;
    private            View              userInfoContainer;
    private            TXCloudVideoView  videoView;
    /**
     * Starts false, so a tile cannot be dragged until setMoveable(true) is called.
     */
    private            boolean           moveable;
    private            ImageView         voiceStatusView;

    public GridTRTCVideoLayout(Context context) {
        this(context, null);
    }

    public GridTRTCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initGestures();
    }

    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    private void initViews() {
        // When a patch redirect is installed and reports this method as supported, the patched
        // code has already run and the body is skipped; the same guard opens the other methods
        // that carry it.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4489, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With attachToRoot set to true, inflate returns the parent it attached to, so rootView is
        // this layout itself and the lookups below search the inflated children.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_grid_trtc_func, this, true);
        videoView = rootView.findViewById(R.id.trtc_tc_cloud_view);
        noVideoView = rootView.findViewById(R.id.trtc_grid_no_video);
        userInfoContainer = rootView.findViewById(R.id.ll_userinfo_container);
        avatarView = rootView.findViewById(R.id.iv_user_avatar);
        userNameView = rootView.findViewById(R.id.tv_user_name);
        voiceStatusView = rootView.findViewById(R.id.iv_voice_status);
    }

    private void initGestures() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4490, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The detector only sees events that the touch listener below forwards to it, so it must
        // exist before the first touch arrives.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            // Returning true on the down event makes the touch listener report the gesture as
            // handled, so the rest of the gesture keeps reaching the detector; without it, no tap
            // or scroll would ever be recognised.
            public boolean onDown(MotionEvent e) {
                return true;
            }

            public boolean onSingleTapUp(MotionEvent e) {
                // A patched implementation, if present, supplies the return value instead of the
                // body.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 4491, new Class[]{MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // With no listener set, the tap is still consumed but nothing is called.
                if (clickListener != null) {
                    clickListener.onClick(GridTRTCVideoLayout.this);
                }
                return true;
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, 4492, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Returning false leaves the scroll unhandled while dragging is disabled.
                if (!moveable) {
                    return false;
                }

                // The margins can only be changed when the parent gave this tile RelativeLayout
                // params; under any other params the scroll is consumed and the tile stays put.
                if (getLayoutParams() instanceof LayoutParams) {
                    LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                    // The offset is measured from the gesture's down event e1 to the current event
                    // e2. For example, margins 10/20 with e1 at (5,5) and e2 at (15,8) become
                    // 20/23.
                    int leftMargin = (int) (layoutParams.leftMargin + (e2.getX() - e1.getX()));
                    int topMargin = (int) (layoutParams.topMargin + (e2.getY() - e1.getY()));
                    layoutParams.leftMargin = leftMargin;
                    layoutParams.topMargin = topMargin;
                    setLayoutParams(layoutParams);
                }
                return true;
            }

        });
        // Replaces normal touch handling: whatever the detector returns decides whether this view
        // consumes the event.
        setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 4493, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Does not call the superclass, so the view is not made clickable here and clicks come only
     * from onSingleTapUp.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setMoveable(boolean moveable) {
        this.moveable = moveable;
    }
}
