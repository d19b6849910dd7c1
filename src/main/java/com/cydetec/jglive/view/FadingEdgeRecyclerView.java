/*
 * Fades chosen edges of a RecyclerView to transparency by masking its drawn content with
 * gradients. init reads which sides fade and how far from attributes, and builds one DST_IN paint
 * and rectangle per side. setPadding and onSizeChanged mark sides whose geometry changed in a bit
 * mask (1 top, 2 bottom, 4 left, 8 right). dispatchDraw rebuilds the gradient of each marked side,
 * draws the children into an offscreen layer, then paints the enabled edge rectangles over that
 * layer so only the list's own pixels fade.
 */
package com.cydetec.jglive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cydetec.jglive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 边缘透明渲染控件
 */
public class FadingEdgeRecyclerView extends FixedRecyclerView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Paint paintTop;
    private Paint paintBottom;
    private Paint paintLeft;
    private Paint paintRight;

    private Rect rectTop;
    private Rect rectLeft;
    private Rect rectBottom;
    private Rect rectRight;

    /**
     * Alpha runs from 0 to opaque. With DST_IN a pixel keeps the gradient's alpha, so content at
     * the start of the gradient vanishes and content at its end stays whole.
     */
    private static final int[] GRADIENT_COLORS_FORWARD = {0, 0xFF000000};
    /**
     * The same ramp reversed, used for the bottom and right edges, whose outer border is where the
     * gradient ends.
     */
    private static final int[] GRADIENT_COLORS_REVERSE = {0xFF000000, 0};

    private int fadingEdgeLength;
    private int fadingEdgeTopLength;
    private int fadingEdgeBottomLength;
    private int fadingEdgeLeftLength;
    private int fadingEdgeRightLength;

    private boolean fadeTop;
    private boolean fadeBottom;
    private boolean fadeLeft;
    private boolean fadeRight;

    /**
     * Bits use the same values as the fadingEdge attribute; a set bit means that side's rectangle
     * and shader must be rebuilt before the next faded draw.
     */
    private int edgeDirtyFlags;

    public FadingEdgeRecyclerView(Context context) {
        super(context);
        init(null, 0);
    }

    public FadingEdgeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FadingEdgeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        if (PatchProxy.proxy(new Object[]{attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 10194,
                new Class[]{AttributeSet.class, int.class}, void.class).isSupported) {
            return;
        }
        // 80dp in pixels (240px on a 3x density screen), the length for any side without its own
        // attribute.
        int defaultCachingLength = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FadingEdgeRecyclerView, defStyle, 0);
            int fadingEdge = a.getInt(R.styleable.FadingEdgeRecyclerView_fadingEdge, 0);
            // The fadingEdge attribute is a bit set: a value of 5 (1|4) fades the top and left
            // only.
            fadeTop = (fadingEdge & 1) == 1;
            fadeBottom = (fadingEdge & 2) == 2;
            fadeLeft = (fadingEdge & 4) == 4;
            fadeRight = (fadingEdge & 8) == 8;
            fadingEdgeLength = a.getDimensionPixelSize(R.styleable.FadingEdgeRecyclerView_fadingEdgeLength, 0);
            fadingEdgeTopLength = a.getDimensionPixelSize(R.styleable.FadingEdgeRecyclerView_fadingEdgeTopLength, defaultCachingLength);
            fadingEdgeBottomLength = a.getDimensionPixelSize(R.styleable.FadingEdgeRecyclerView_fadingEdgeBottomLength, defaultCachingLength);
            fadingEdgeLeftLength = a.getDimensionPixelSize(R.styleable.FadingEdgeRecyclerView_fadingEdgeLeftLength, defaultCachingLength);
            fadingEdgeRightLength = a.getDimensionPixelSize(R.styleable.FadingEdgeRecyclerView_fadingEdgeRightLength, defaultCachingLength);
            if (fadeTop && fadingEdgeTopLength > 0) {
                edgeDirtyFlags = edgeDirtyFlags | 0x01;
            }
            if (fadeLeft && fadingEdgeLeftLength > 0) {
                edgeDirtyFlags = edgeDirtyFlags | 0x04;
            }
            if (fadeBottom && fadingEdgeBottomLength > 0) {
                edgeDirtyFlags = edgeDirtyFlags | 0x02;
            }
            if (fadeRight && fadingEdgeRightLength > 0) {
                edgeDirtyFlags = edgeDirtyFlags | 0x08;
            }
            // A positive fadingEdgeLength overrides all four per-side lengths, including ones
            // given explicitly.
            if (fadingEdgeLength > 0) {
                fadingEdgeTopLength = fadingEdgeLength;
                fadingEdgeBottomLength = fadingEdgeLength;
                fadingEdgeLeftLength = fadingEdgeLength;
                fadingEdgeRightLength = fadingEdgeLength;
            }
            a.recycle();
        } else {
            // Without attributes every fade flag stays false, so dispatchDraw takes its plain
            // path.
            fadingEdgeTopLength = defaultCachingLength;
            fadingEdgeBottomLength = defaultCachingLength;
            fadingEdgeLeftLength = defaultCachingLength;
            fadingEdgeRightLength = defaultCachingLength;
        }
        // DST_IN keeps what is already in the layer and scales its alpha by the paint's, so the
        // edge rectangles erase content instead of painting colour over it.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        paintTop = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTop.setXfermode(xfermode);
        paintBottom = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBottom.setXfermode(xfermode);
        paintLeft = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLeft.setXfermode(xfermode);
        paintRight = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintRight.setXfermode(xfermode);
        rectTop = new Rect();
        rectLeft = new Rect();
        rectBottom = new Rect();
        rectRight = new Rect();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this,
                changeQuickRedirect, false, 10197, new Class[]{int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        // Sides are compared before super applies the new values, because afterwards the getters
        // would already return them.
        if (getPaddingLeft() != left) {
            edgeDirtyFlags = edgeDirtyFlags | 0x04;
        }
        if (getPaddingTop() != top) {
            edgeDirtyFlags = edgeDirtyFlags | 0x01;
        }
        if (getPaddingRight() != right) {
            edgeDirtyFlags = edgeDirtyFlags | 0x08;
        }
        if (getPaddingBottom() != bottom) {
            edgeDirtyFlags = edgeDirtyFlags | 0x02;
        }
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this,
                changeQuickRedirect, false, 10198, new Class[]{int.class, int.class, int.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // A width change moves the left and right bands, and a height change the top and bottom
        // ones; the first sizing from 0x0 marks every side.
        if (w != oldw) {
            edgeDirtyFlags = edgeDirtyFlags | 0x04;
            edgeDirtyFlags = edgeDirtyFlags | 0x08;
        }
        if (h != oldh) {
            edgeDirtyFlags = edgeDirtyFlags | 0x01;
            edgeDirtyFlags = edgeDirtyFlags | 0x02;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 10199, new Class[]{Canvas.class}, void.class).isSupported) {
            return;
        }
        final int width = getWidth();
        final int height = getHeight();
        boolean drawFadedEdge = fadeTop || fadeBottom || fadeLeft || fadeRight;
        // Skipping the layer saves an offscreen buffer when nothing can fade or nothing is
        // visible; pending dirty bits wait for the next full draw.
        if (getVisibility() == View.GONE || width == 0 || height == 0 || !drawFadedEdge) {
            super.dispatchDraw(canvas);
            return;
        }
        // XOR clears a bit only after it was found set, so each side is rebuilt once per change.
        if ((edgeDirtyFlags & 0x01) == 0x01) {
            edgeDirtyFlags = edgeDirtyFlags ^ 0x01;
            updateTopGradient();
        }
        if ((edgeDirtyFlags & 0x04) == 0x04) {
            edgeDirtyFlags = edgeDirtyFlags ^ 0x04;
            updateLeftGradient();
        }
        if ((edgeDirtyFlags & 0x02) == 0x02) {
            edgeDirtyFlags = edgeDirtyFlags ^ 0x02;
            updateBottomGradient();
        }
        if ((edgeDirtyFlags & 0x08) == 0x08) {
            edgeDirtyFlags = edgeDirtyFlags ^ 0x08;
            updateRightGradient();
        }
        // The layer isolates the children's pixels so DST_IN fades only them; restoreToCount then
        // composites the result onto whatever lies below the list.
        final int layerCount = canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // An edge is drawn only if it is enabled and has a positive length, the same rule init
        // used when marking it dirty.
        if (fadeTop && fadingEdgeTopLength > 0) {
            canvas.drawRect(rectTop, paintTop);
        }
        if (fadeBottom && fadingEdgeBottomLength > 0) {
            canvas.drawRect(rectBottom, paintBottom);
        }
        if (fadeLeft && fadingEdgeLeftLength > 0) {
            canvas.drawRect(rectLeft, paintLeft);
        }
        if (fadeRight && fadingEdgeRightLength > 0) {
            canvas.drawRect(rectRight, paintRight);
        }
        canvas.restoreToCount(layerCount);
    }

    private void updateTopGradient() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10200, new Class[0], void.class).isSupported) {
            return;
        }
        // The band spans the padded content width and is at most the content height. For example,
        // height 500, paddings 10 and 10 and length 80 give content 480 and a band from y 10 to
        // 90.
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int edgeHeight = Math.min(fadingEdgeTopLength, contentHeight);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = top + edgeHeight;

        rectTop.set(left, top, right, bottom);

        // The gradient runs vertically from the band's top, which is transparent, to its bottom,
        // which is opaque.
        LinearGradient shader = new LinearGradient(left, top, left, bottom, GRADIENT_COLORS_FORWARD, null, Shader.TileMode.CLAMP);
        paintTop.setShader(shader);
    }

    private void updateLeftGradient() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10201, new Class[0], void.class).isSupported) {
            return;
        }
        // Works like the top band but across: width 300, paddings 0 and length 240 give a band
        // from x 0 to 240, and a narrower view caps it at the content width.
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int edgeWidth = Math.min(fadingEdgeLeftLength, contentWidth);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = left + edgeWidth;
        int bottom = getHeight() - getPaddingBottom();

        rectLeft.set(left, top, right, bottom);

        LinearGradient shader = new LinearGradient(left, top, right, top, GRADIENT_COLORS_FORWARD, null, Shader.TileMode.CLAMP);
        paintLeft.setShader(shader);
    }

    private void updateBottomGradient() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10202, new Class[0], void.class).isSupported) {
            return;
        }
        // The band hugs the bottom of the content: height 500, paddings 10 and 10 and length 80
        // give top 10 + 480 - 80 = 410 and bottom 490.
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int edgeHeight = Math.min(fadingEdgeBottomLength, contentHeight);

        int left = getPaddingLeft();
        int top = getPaddingTop() + contentHeight - edgeHeight;
        int right = getWidth() - getPaddingRight();
        int bottom = top + edgeHeight;

        rectBottom.set(left, top, right, bottom);

        // The reversed colours make the band opaque at 410 and transparent at 490, fading content
        // toward the bottom padding.
        LinearGradient shader = new LinearGradient(left, top, left, bottom, GRADIENT_COLORS_REVERSE, null, Shader.TileMode.CLAMP);
        paintBottom.setShader(shader);
    }

    private void updateRightGradient() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10203, new Class[0], void.class).isSupported) {
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int edgeWidth = Math.min(fadingEdgeRightLength, contentWidth);

        // The band sits against the right padding: width 300, paddings 0 and length 80 give x 220
        // to 300, transparent at 300.
        int left = getPaddingLeft() + contentWidth - edgeWidth;
        int top = getPaddingTop();
        int right = left + edgeWidth;
        int bottom = getHeight() - getPaddingBottom();

        rectRight.set(left, top, right, bottom);

        LinearGradient shader = new LinearGradient(left, top, right, top, GRADIENT_COLORS_REVERSE, null, Shader.TileMode.CLAMP);
        paintRight.setShader(shader);
    }

}
