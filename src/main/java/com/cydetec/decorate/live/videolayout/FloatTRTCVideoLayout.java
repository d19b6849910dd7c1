/*
 * A floating video tile that inflates its video surface, no-video placeholder, avatar and
 * user-info views into itself, and routes every touch through a GestureDetector. A single tap
 * calls the listener stored by setOnClickListener, and a scroll is consumed only while the tile is
 * moveable. setExpanded switches between two looks: a borderless tile with a large centred avatar,
 * and a bordered, padded tile with a smaller avatar and the user-info strip showing. The
 * constructor runs initViews before initGestures, and setExpanded depends on the views that
 * initViews looked up.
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

import com.ke.live.im.entity.RoomUser;
import com.cydetec.decorate.live.R;
import com.cydetec.decorate.live.entity.UserState;
import com.cydetec.decorate.live.utils.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class FloatTRTCVideoLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TXCloudVideoView videoView;

    private View userInfoContainer;
    private RelativeLayout noVideoLayout;
    private ImageView avatarView;
    private TextView userNameView;
    private ImageView voiceStatusView;

    /**
     * Stored here instead of on the View. Only the single-tap gesture below invokes it.
     */
    private OnClickListener clickListener;

    /**
     * Converted to pixels once, from the context's density. padding is applied only in the
     * collapsed state.
     */
    private int padding = DisplayUtils.dip2px(getContext(), 2);
    private int margin = DisplayUtils.dip2px(getContext(), 20);

    private ViewGroup rootView;
    private GestureDetector gestureDetector;

    /**
     * Read by onScroll. While it is false, which is the default, scrolls are not consumed.
     */
    private boolean moveable;

    public FloatTRTCVideoLayout(Context context) {
        this(context, null);
    }

    public FloatTRTCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initGestures();
    }

    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4470, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with attachToRoot set to true returns this layout itself, so rootView is the
        // tile, and the lookups below search its inflated children.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_float_trtc_func, this, true);
        videoView = rootView.findViewById(R.id.trtc_tc_cloud_view);
        userInfoContainer = rootView.findViewById(R.id.ll_userinfo_container);
        noVideoLayout = rootView.findViewById(R.id.trtc_fl_no_video);
        avatarView = (ImageView) rootView.findViewById(R.id.iv_user_avatar);
        userNameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        voiceStatusView = (ImageView) rootView.findViewById(R.id.iv_voice_status);
    }

    private void initGestures() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4471, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector receive the rest of the gesture.
                // Without it, neither taps nor scrolls would be detected.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{e1, e2, new Float(distanceX), new Float(distanceY)}, this, changeQuickRedirect, false, 4474, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                return moveable;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double taps are consumed with no action.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 4473, new Class[]{MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // onSingleTapUp fires when the first tap is released, without waiting to rule out
                // a double tap. The listener therefore runs immediately, and once more for the
                // first tap of a double tap.
                if (clickListener != null) {
                    clickListener.onClick(FloatTRTCVideoLayout.this);
                }
                return true;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 4475, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // A true result consumes the event, and this view's own onTouchEvent is then not
                // called.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public void setOnClickListener(OnClickListener clickListener) {
        // This replaces View.setOnClickListener without calling super, so clicks reach the
        // listener only through the gesture detector.
        this.clickListener = clickListener;
    }

    public void setMoveable(boolean moveable) {
        this.moveable = moveable;
    }

    public void setExpanded(boolean isExpanded) {
        if (PatchProxy.proxy(new Object[]{new Byte(isExpanded ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 4472, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The avatar's existing params are edited in place and set again at the end so the change
        // is laid out. Expanded gives a 160dp square, collapsed an 80dp square, both centred.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) avatarView.getLayoutParams();


        if (isExpanded) {
            layoutParams.width = DisplayUtils.dip2px(getContext(), 10f * 16);
            layoutParams.height = layoutParams.width;
            layoutParams.addRule(CENTER_IN_PARENT);

            // Expanded hides the name strip and the border. Collapsed restores them and adds the
            // 2dp padding, so the border drawable shows around the content.
            userInfoContainer.setVisibility(GONE);
            setBackground(null);
            setPadding(0, 0, 0, 0);
        } else {
            layoutParams.width = DisplayUtils.dip2px(getContext(), 10f * 8);
            layoutParams.height = layoutParams.width;
            layoutParams.addRule(CENTER_IN_PARENT);

            userInfoContainer.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.rect_bg_float_video_border);
            setPadding(padding, padding, padding, padding);
        }

        avatarView.setLayoutParams(layoutParams);

    }

    /**
     *
     * @param user  用户信息
     * @param userState 视频状态
     *
     */
    public void bindUser(int screenWidth, RoomUser user, UserState userState, int mixSoundIntensity) {

    }
}
