/*
 * An ImageView that plays a frame animation as a loading indicator, optionally with a thin circle
 * around it. XML attributes choose whether it plays on attach, repeats, and shows the circle.
 * Attaching to a window starts playback and, when repeating, schedules a handler message that
 * restarts the animation every 3160 ms; detaching removes that message and stops it. A one-shot
 * layout listener sizes the image and the circle from the view's height.
 */
package com.cydetec.common.vr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VrLoadingView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    //动画drawble
    private AnimationDrawable mAnimationDrawable;
    //循环利用handler循环处理
    private Handler mHandler;
    //标识View是否已经Attach到Window
    private boolean mIsAttach = false;
    //是否循环播放
    private boolean mRepeatable;
    //自动播放
    private boolean mAutoPlay;
    //显示圆圈
    private boolean mShowCircle;
    private Paint mPaint;
    private RectF mRectF;

    public VrLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.VrLoadingView);
        mRepeatable = attrsArray.getBoolean(R.styleable.VrLoadingView_repeat, false);
        // Defaults without attributes: no repeat, autoplay on, circle shown.
        mAutoPlay = attrsArray.getBoolean(R.styleable.VrLoadingView_autoplay, true);
        mShowCircle = attrsArray.getBoolean(R.styleable.VrLoadingView_showcircle, true);
        attrsArray.recycle();

        setScaleType(ScaleType.MATRIX);
        mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.vr_loading);
        setImageDrawable(mAnimationDrawable);

        // Each message restarts the animation from its first frame and, while repeating, queues
        // the next restart, forming a loop that removeMessages in onDetachedFromWindow breaks.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6069, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                mAnimationDrawable.stop();
                mAnimationDrawable.start();
                if (mRepeatable) {
                    mHandler.sendEmptyMessageDelayed(0, 3160);
                }
            }
        };

        mPaint = new Paint();
        mPaint.setColor(0xccFFFFFF);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);  //消除锯齿
        mPaint.setStyle(Paint.Style.STROKE);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PatchProxy.proxy(new Object[]{v, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(oldLeft), new Integer(oldTop), new Integer(oldRight), new Integer(oldBottom)}, this, changeQuickRedirect, false, 6070, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Maps the drawable's center to the view's center and scales its height to 80% of
                // the view's height; with a 100 px drawable and a 200 px view, scale is 1.6, the
                // image spans -80..80 after scaling and 20..180 after the final shift.
                int drawableHeight = mAnimationDrawable.getIntrinsicHeight();
                int viewHeight = bottom - top;
                float scale = viewHeight * 0.8f / drawableHeight;
                Matrix matrix = new Matrix();
                matrix.postTranslate(-drawableHeight / 2, -drawableHeight / 2);
                matrix.postScale(scale, scale);
                matrix.postTranslate(viewHeight / 2, viewHeight / 2);
                setImageMatrix(matrix);
                // The listener removes itself, so only the first layout sets the matrix and
                // circle; later size changes keep them.
                removeOnLayoutChangeListener(this);

                // Insetting by 1 px keeps the 2 px stroke inside a square of the view's height.
                mRectF = new RectF(1, 1, viewHeight - 1, viewHeight - 1);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        mIsAttach = true;
        //开启开始动画
        if (mAutoPlay) {
            mAnimationDrawable.start();
            if (mRepeatable) {
                mHandler.sendEmptyMessageDelayed(0, 3160);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 6066, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);
        // mRectF is null until the first layout, so the circle is skipped before then.
        if (mShowCircle && mRectF != null) {
            canvas.drawArc(mRectF, 0, 360, false, mPaint);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDetachedFromWindow();
        mIsAttach = false;
        //关闭动画
        mHandler.removeMessages(0);
        mAnimationDrawable.stop();
    }
}
