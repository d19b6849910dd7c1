/*
 * Draws the current progress as a number centred above the seek bar's thumb. The constructor reads
 * text and optional shadow styling into one Paint. onDraw adds the number after the normal bar
 * drawing, and drawProgressText places it horizontally from the progress ratio and vertically from
 * the thumb's top edge.
 */
package com.cydetec.jglive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.cydetec.jglive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NumberSeekBar extends AppCompatSeekBar {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint textPaint;
    private boolean withText;
    private float textSize;
    private int textColor;
    private int textMarginBottom;
    private boolean withTextShadow;
    private int textShadowColor;
    private int textShadowRadius;
    private int textShadowOffsetX;
    private int textShadowOffsetY;

    public NumberSeekBar(Context context) {
        this(context, null);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        // Falls back to the AppCompat seek bar style attribute, so the bar keeps its usual look
        // when no style is given.
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public NumberSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textColor = Color.WHITE;
        textShadowColor = Color.WHITE;
        textShadowOffsetX = 0;
        textShadowOffsetY = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberSeekBar);
        withText = a.getBoolean(R.styleable.NumberSeekBar_withText, true);
        if (withText) {
            // Text size defaults to 16sp in pixels, e.g. 48px on a 3x density screen; it is read
            // only when text is enabled, otherwise it stays 0.
            textSize = a.getDimensionPixelSize(R.styleable.NumberSeekBar_textSize,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            textColor = a.getColor(R.styleable.NumberSeekBar_textColor, textColor);
            textMarginBottom = a.getDimensionPixelSize(R.styleable.NumberSeekBar_textMarginBottom, 0);
        }
        // Shadow settings are read whether or not text is enabled, but they only show when the
        // text is drawn.
        withTextShadow = a.getBoolean(R.styleable.NumberSeekBar_withTextShadow, false);
        if (withTextShadow) {
            textShadowColor = a.getColor(R.styleable.NumberSeekBar_textShadowColor, textShadowColor);
            textShadowRadius = a.getDimensionPixelSize(R.styleable.NumberSeekBar_textShadowRadius, 0);
            textShadowOffsetX = a.getDimensionPixelOffset(R.styleable.NumberSeekBar_textShadowOffsetX, 0);
            textShadowOffsetY = a.getDimensionPixelOffset(R.styleable.NumberSeekBar_textShadowOffsetY, 0);
        }

        if (withText) {
            textPaint.setTextSize(textSize);
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        if (withTextShadow) {
            textPaint.setShadowLayer(textShadowRadius * 1f, textShadowOffsetX * 1f, textShadowOffsetY * 1f, textShadowColor);
        }

        a.recycle();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 10206, new Class[]{Canvas.class},
                void.class).isSupported) {
            return;
        }
        // The bar and thumb are drawn first so the number sits on top of them.
        super.onDraw(canvas);
        if (withText) {
            drawProgressText(canvas);
        }
    }

    private void drawProgressText(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 10207, new Class[]{Canvas.class},
                void.class).isSupported) {
            return;
        }
        Drawable thumb = getThumb();
        // Without a thumb there is no anchor for the text, so nothing is drawn.
        if (thumb == null) {
            return;
        }
        int count = canvas.save();
        Rect thumbBounds = thumb.getBounds();
        // The text baseline is the thumb's top edge moved up by textMarginBottom, so the number is
        // drawn above the thumb.
        float textY = thumbBounds.top;

        int paddingStart = getPaddingStart();
        int paddingEnd = getPaddingEnd();
        int progress = getProgress();

        // x is the progress fraction of the padded width. Width 300, paddings 20 and 20 and
        // progress 25 of 100 give ratio 0.25, bar length 260 and x = 20 + 65 = 85, where CENTER
        // alignment centres the number.
        float ratio = (progress * 1f / getMax());
        float barLength = getWidth() - paddingStart - paddingEnd;
        float barStart = paddingStart;
        float textX = barStart + ratio * barLength;
        canvas.drawText("" + progress, textX, (textY - textMarginBottom), textPaint);
        canvas.restoreToCount(count);
    }
}
