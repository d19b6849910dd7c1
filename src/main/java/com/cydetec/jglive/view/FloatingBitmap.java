/*
 * Draws one floating item: a bitmap that rises from a given point along a random quadratic Bezier
 * curve while its size changes and it fades out. The constructor starts two animators with the
 * same random duration. The move animator writes currentPoint, and the scale animator writes
 * mScale, mAlpha and finally finished. Each draw call reads that shared state to place and paint
 * the bitmap on a caller's canvas. The move animator uses BezierEvaluator to turn the animation
 * fraction into a point on the curve.
 */
package com.cydetec.jglive.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.Random;

/**
 * 漂浮动画的每个漂浮物
 */
public class FloatingBitmap {

    private Bitmap mBitmap;

    private ValueAnimator moveAnimator;

    private ValueAnimator scaleAnimator;

    private Matrix matrix = new Matrix();

    private Point currentPoint;

    private float mScale = 0f;

    private int mAlpha = 0xff;

    /**
     * Becomes true once the fade reaches zero alpha or the bitmap is missing; after that draw
     * paints nothing.
     */
    public boolean finished = false;

    private ColorFilter mColorFilter;

    private Random mRandom = new Random();

    public FloatingBitmap(Bitmap bitmap, int x, int y, int maxWith, int maxHeight) {
        if (bitmap == null) {
            throw new NullPointerException("the bitmap is null");
        }
        mBitmap = bitmap;
        Point pEnd = new Point(x, y);
        // The start x is one of x - maxWith/2, x or x + maxWith/2, and y lies maxHeight/2 to
        // maxHeight-1 above y; a maxHeight below 2 makes the nextInt bound zero, which throws
        // IllegalArgumentException.
        Point pStart = new Point(x - maxWith / 2 + mRandom.nextInt(3) * maxWith / 2, y - (mRandom.nextInt(maxHeight / 2) + maxHeight / 2));
        // The duration is 2500 to 3499 ms and both animators share it, so movement and fade finish
        // together.
        int duration = mRandom.nextInt(1000) + 2500;
        // The control x is picked from the same three offsets, and its y is halfway between the
        // two endpoints, e.g. with y=1000 and pStart.y=700 it is 150+700=850.
        BezierEvaluator bezierEvaluator = new BezierEvaluator(new Point(pEnd.x - maxWith / 2 + mRandom.nextInt(3) * maxWith / 2, Math.abs(pStart.y - pEnd.y) / 2 + pStart.y));
        // The animation runs from (x,y) toward pStart, so the item moves upward even though the
        // names suggest the reverse.
        moveAnimator = ValueAnimator.ofObject(bezierEvaluator, pEnd, pStart);
        moveAnimator.setDuration(duration);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentPoint = (Point) animation.getAnimatedValue();
            }
        });
        moveAnimator.start();

        //缩放
        int lenth = mRandom.nextInt(2) + 2;
        // There are two or three keyframes: the first is 0.5, a middle one is 0.5, 1.0 or 1.5, and
        // the last is 0.5 or 1.0.
        float scales[] = new float[lenth];
        for (int i = 0; i < scales.length; i++) {
            if (i == 0) {
                scales[i] = 0.5f;
            } else if (i == scales.length - 1) {
                scales[i] = 0.5f + 0.5f * mRandom.nextInt(2);
            } else {
                scales[i] = 0.5f + 0.5f * mRandom.nextInt(3);
            }
        }
        scaleAnimator = ValueAnimator.ofFloat(scales);
        scaleAnimator.setDuration(duration);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScale = (float) animation.getAnimatedValue();
                // Alpha drops linearly from 255 to 0 with the fraction; at fraction 1 it is
                // exactly 0, which marks the item finished.
                mAlpha = (int) (0xff * (1 - animation.getAnimatedFraction()));
                if (mAlpha <= 0) {
                    //动画执行结束
                    finished = true;
                }
            }
        });
        scaleAnimator.start();
    }

    /**
     * Cancelling freezes position, scale and alpha at their last values; finished stays unchanged,
     * and the null checks make repeated calls harmless.
     */
    public void stop() {
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        if (finished) {
            return;
        }
        if (mBitmap != null) {
            // This alpha is written into the caller's shared Paint, so it carries over to whatever
            // that paint draws next.
            paint.setAlpha(mAlpha);
            if (mColorFilter != null) {
                paint.setColorFilter(mColorFilter);
            }
            // The bitmap is scaled about its own centre, then shifted so that centre sits on
            // currentPoint; e.g. a 100x100 bitmap at (300,500) is offset by (250,450).
            matrix.setScale(mScale, mScale, mBitmap.getWidth() / 2, mBitmap.getHeight() / 2);
            matrix.postTranslate(currentPoint.x - mBitmap.getWidth() / 2, currentPoint.y - mBitmap.getHeight() / 2);
            canvas.drawBitmap(mBitmap, matrix, paint);
        } else {
            finished = true;
        }
    }

    public static class BezierEvaluator implements TypeEvaluator {

        private Point mCenterPoint;

        public BezierEvaluator(Point p) {
            mCenterPoint = p;
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return evaluatePoint(fraction, (Point) startValue, (Point) endValue);
        }

        public Point evaluatePoint(float t, Point p0, Point p1) {
            float temp = 1 - t;
            // This is the quadratic Bezier formula, truncated to int; e.g. at t=0.5 with y values
            // 1000, 850 and 700 it gives 250+425+175=850.
            int x = (int) (temp * temp * p0.x + 2 * t * temp * mCenterPoint.x + t * t * p1.x);
            int y = (int) (temp * temp * p0.y + 2 * t * temp * mCenterPoint.y + t * t * p1.y);
            return new Point(x, y);
        }

    }


}
