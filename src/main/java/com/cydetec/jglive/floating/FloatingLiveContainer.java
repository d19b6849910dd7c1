/*
 * A floating window view meant to be added through WindowManager with WindowManager.LayoutParams.
 * It inflates its layout, hosts one content view in fl_container, and moves itself by touch on
 * view_over. The touch listener shares lastX/lastY and downRawX/downRawY across one gesture, and
 * it records the drop point in paramsX/paramsY before snapping the window to the nearer side edge.
 * A short tap goes to onFloatingClick and the close icon to onFinishClick. showError swaps the
 * content for an error message, and setBgUrl loads a blurred background image.
 */
package com.cydetec.jglive.floating;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.live.basic.utils.UIUtils;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.jglive.R;

public class FloatingLiveContainer extends FrameLayout {

    private ImageView bgImageView;
    private TextView msgTextView;
    private FrameLayout container;
    private FloatingClickListener clickListener;

    public FloatingLiveContainer(@NonNull Context context) {
        this(context, null);
    }

    public FloatingLiveContainer(@NonNull Context context, @android.support.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FloatingLiveContainer(@NonNull Context context, @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.floating_live_window_layout, this);
        // 背景颜色透明度
        setBackgroundResource(R.drawable.floating_bg);
        // 退出直播间
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onFinishClick(v);
                }
            }
        });
        bgImageView = (ImageView) findViewById(R.id.img_bg);
        msgTextView = (TextView) findViewById(R.id.tv_msg);
        container = (FrameLayout) findViewById(R.id.fl_container);
        // Starting position, using the same 94 and 16 pixel values as the snap on release. With
        // screen width 1080, getPixel(94) = 282 and getPixel(16) = 48, this gives 750.
        paramsX = UIUtils.getScreenWidth() - UIUtils.getPixel(94) - UIUtils.getPixel(16);
        paramsY = UIUtils.getScreenHeight() - UIUtils.getPixel(168) - UIUtils.getPixel(98);
        findViewById(R.id.view_over).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the view is not hosted in a WindowManager window, the touch is not consumed
                // and no dragging happens.
                if (!(getLayoutParams() instanceof WindowManager.LayoutParams)) {
                    return false;
                }
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        lastX = downRawX;
                        lastY = downRawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Deltas are taken from the touch point of the last move of the window
                        // (or of the down), as lastX/lastY update only when it moves. A slow
                        // drag of 5px per event therefore moves it every third event.
                        float newX = event.getRawX() - lastX;
                        float newY = event.getRawY() - lastY;
                        // 移动超过 10px 才更新位置
                        if (Math.abs(newX) > 10 || Math.abs(newY) > 10) {
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            // params.x is an int, so the compound += truncates the float: x 100
                            // plus 12.7 becomes 112.
                            params.x += newX;
                            params.y += newY;
                            manager.updateViewLayout(FloatingLiveContainer.this, params);
                        } else {
                            break;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Measured from the ACTION_DOWN point rather than the last move, so a drag
                        // that ends back near its start still counts as a tap.
                        float upX = event.getRawX() - downRawX;
                        float upY = event.getRawY() - downRawY;
                        float absX = Math.abs(upX);
                        float absY = Math.abs(upY);
                        // 移动小于 10px 视为点击
                        if (absX < 10 && absY < 10) {
                            if (clickListener != null) {
                                clickListener.onFloatingClick(FloatingLiveContainer.this);
                            }
                            // Returning here skips the snap, so a tap leaves the window and
                            // paramsX/paramsY where they were.
                            return true;
                        }
                        // Stored before snapping, so getParamsX/getParamsY report where the drag
                        // ended, not the snapped edge.
                        paramsX = params.x;
                        paramsY = params.y;
                        // Tests whether the window's centre is right of the screen centre. With
                        // screen 1080 and getPixel(94) = 282, x = 500 gives 1282 > 1080 and snaps
                        // right to 1080 − getPixel(110); x = 300 gives 882 and snaps left to
                        // getPixel(16). params.y is kept.
                        if (paramsX * 2 + UIUtils.getPixel(94) > UIUtils.getScreenWidth()) {
                            params.x = UIUtils.getScreenWidth() - UIUtils.getPixel(110);
                        } else {
                            params.x = UIUtils.getPixel(16);
                        }
                        manager.updateViewLayout(FloatingLiveContainer.this, params);
                        Log.e("TAG", getRight() + "onTouch: " + getLeft());
                        Log.e("TAG", "onTouch: " + UIUtils.getScreenWidth());
                        break;
                }
                // Every other action, including ACTION_CANCEL, is consumed as well, so view_over
                // never passes touches on.
                return true;
            }
        });
    }

    /**
     * Moves the view out of any other ViewGroup parent, does nothing if it is already in
     * fl_container, and fills the container with it.
     */
    public void addChild(View childView) {
        ViewParent parent = childView.getParent();
        if (parent == container) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(childView);
        }
        container.addView(childView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeChild(View childView) {
        container.removeView(childView);
    }


    public void setClickListener(FloatingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface FloatingClickListener {
        void onFloatingClick(View v);

        void onFinishClick(View v);
    }

    private float lastX;
    private float lastY;
    private float downRawX;
    private float downRawY;
    /**
     * The last drop position before snapping; they hold the constructor's starting values until
     * the first drag ends.
     */
    private int paramsX;
    private int paramsY;

    public int getParamsX() {
        return paramsX;
    }

    public int getParamsY() {
        return paramsY;
    }

    public void showError(String message) {
        findViewById(R.id.rl_error_group).setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so fl_container keeps its space in the layout behind the
        // error group.
        findViewById(R.id.fl_container).setVisibility(INVISIBLE);
        msgTextView.setText(message);
    }

    public void setBgUrl(String iconUrl) {
        // A null URL or a missing image view leaves the current background unchanged; otherwise
        // the image is loaded with blur(100).
        if (bgImageView == null || iconUrl == null) {
            return;
        }
        LJImageLoader.with(getContext())
                .url(iconUrl)
                .blur(100).into(bgImageView);
    }

    public void triggerFinishClick() {
        if (clickListener != null) {
            // Passes a null View, so onFinishClick must handle v being null when called this way.
            clickListener.onFinishClick(null);
        }
    }
}
