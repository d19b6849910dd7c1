/*
 * Trims the blank space above and below a TextView's glyphs. onMeasure replaces the measured
 * height with a smaller value, fontOffset, and remembers the uncropped height. onDraw then scrolls
 * the content up by half the difference so the glyphs sit centred in the smaller box. Each value
 * is kept once it is non-zero, so later changes to the text or size do not recompute it.
 */
package com.cydetec.decoration.workflow.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoPaddingTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cropped height in pixels that is reported as the measured height; 0 means not yet computed.
     */
    private int fontOffset;
    private int originalHeight;

    public NoPaddingTextView(Context context) {
        super(context);
        this.fontOffset = 0;
        this.originalHeight = 0;
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fontOffset = 0;
        this.originalHeight = 0;
        // Only this constructor adds vertical centring and drops the font padding.
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(false);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.fontOffset = 0;
        this.originalHeight = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 7449, new Class[]{Canvas.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: originalHeight 40 and fontOffset 24 give scrollY 8, shifting the text up 8px so
        // the 24px box shows the middle of the 40px line.
        if (getPaint().getFontMetrics() != null && getScrollY() != (this.originalHeight - this.fontOffset) / 2) {
            setScrollY((this.originalHeight - this.fontOffset) / 2);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 7450, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        if (fontMetrics != null) {
            // Extra font space outside the ascent and descent: the gap from top to ascent plus the
            // gap from descent to bottom.
            int height = ((int) Math.abs(fontMetrics.top - fontMetrics.ascent)) + ((int) Math.abs(fontMetrics.bottom - fontMetrics.descent));
            int width = getMeasuredWidth();
            int lineHeight = getMeasuredHeight();
            // Captures the full measured line height from the first pass only.
            if (this.originalHeight == 0) {
                this.originalHeight = lineHeight;
            }
            if (this.fontOffset == 0) {
                // Inside the brackets, | and . are literal, so this matches text made only of
                // digits, bars and dots. Example: lineHeight 40, height 6 and textSize 32 give 34
                // - 8 = 26.
                if (getText().toString().matches("^[0-9|.]+$")) {
                    this.fontOffset = lineHeight - height;
                    this.fontOffset -= (int) (((double) getTextSize()) * 0.25d);
                } else if (getText().toString().contains("g") || getText().toString().contains("y") || getText().toString().contains("p")) {
                    this.fontOffset = lineHeight - height;
                } else {
                    this.fontOffset = lineHeight - height;
                    this.fontOffset -= (int) (((double) getTextSize()) * 0.1d);
                }
            }
            // Keeps the measured width but forces the cropped height.
            setMeasuredDimension(width, this.fontOffset);
        }
    }
}
