/*
 * Draws an endlessly animated spinner made of four bitmaps orbiting the view's centre. Time since
 * startTime, taken modulo mDuration, is turned into a progress value in [0, 4). The whole part
 * picks a quarter-turn of the group, and the fractional part slides each bitmap along its path.
 * onMeasure sets the centre point that onDraw uses. onDraw invalidates itself, so it keeps
 * redrawing, and onVisibilityChanged restarts the clock whenever the view becomes visible.
 */
package com.cydetec.decorationworkflow.ezvideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.decorationworkflow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.videogo.util.Utils;

public class LoadingView extends View {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Length of one full cycle in ms. Each of the four quarter-turns takes mDuration / 4 = 600 ms.
     */
    private long mDuration = 2400L;
    private Bitmap[] frames;
    private Paint paint;
    private int halfFrameWidth;
    private int mCenterX;
    private int mCenterY;
    private int padding;
    private long startTime;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        frames = new Bitmap[4];
        frames[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_loading_1);
        frames[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_loading_2);
        frames[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_loading_3);
        frames[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_loading_4);

        // Every frame is centred using frame 0's half-width, so all four bitmaps are expected to
        // be the same width.
        halfFrameWidth = frames[0].getWidth() / 2;

        paint = new Paint();
        paint.setAntiAlias(true);
        padding = Utils.dip2px(context, 15);
        // The natural size is the 15 dp padding plus one frame width, used for both axes.
        int mWidth = padding + halfFrameWidth * 2;
        setMinimumHeight(mWidth);
        setMinimumWidth(mWidth);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 8338, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // AT_MOST and UNSPECIFIED both take the natural size, even when it exceeds an AT_MOST
        // limit. EXACTLY only grows to reach it. For example, with a natural size of 85 px,
        // EXACTLY 60 becomes 85 and EXACTLY 120 stays 120.
        int mWidth = padding + halfFrameWidth * 2;
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                width = mWidth;
                break;
            case MeasureSpec.EXACTLY:
                width = Math.max(width, mWidth);
                break;
        }
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                height = mWidth;
                break;
            case MeasureSpec.EXACTLY:
                height = Math.max(height, mWidth);
                break;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, widthMode),
                MeasureSpec.makeMeasureSpec(height, heightMode));

        // These centre coordinates are used by onDraw for every rotation and position.
        mCenterX = getMeasuredWidth() / 2;
        mCenterY = getMeasuredHeight() / 2;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.proxy(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 8339, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // Resetting the clock makes each appearance start at the beginning of the cycle.
        if (visibility == VISIBLE) {
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 8340, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDraw(canvas);

        canvas.save();

        long time = System.currentTimeMillis() - startTime;
        // The remainder is multiplied as a long before the float division. For example, 1500 ms
        // gives 1500 * 4 / 2400 = 2.5.
        float progress = (float) (time % mDuration * frames.length) / mDuration;

        // The whole part of progress chooses the quarter-turn: 2.5 gives 180 degrees.
        float degrees = ((int) progress) * 90f;
        canvas.rotate(degrees, mCenterX, mCenterY);

        // The fractional part moves the draw point from centreX - padding/2 to centreX +
        // padding/2. A fraction of 0.5 puts it close to centreX; padding/2 uses integer division.
        float drawX = (progress - (int) progress) * padding - padding / 2 + mCenterX;
        float drawY = mCenterY - padding / 2;
        for (int i = 0; i < frames.length; i++) {
            canvas.save();

            // At step i the canvas has turned degrees + 90*i in total. Rotating back by that
            // amount around the draw point keeps each bitmap upright while its position orbits.
            canvas.rotate(-degrees - 90 * i, drawX, drawY);
            canvas.drawBitmap(frames[i],
                    drawX - halfFrameWidth,
                    drawY - halfFrameWidth,
                    paint);

            canvas.restore();
            // Each step moves the next bitmap one quadrant further round. The outer restore undoes
            // the full 360 degrees.
            canvas.rotate(90, mCenterX, mCenterY);
        }

        canvas.restore();
        invalidate();
    }
}
