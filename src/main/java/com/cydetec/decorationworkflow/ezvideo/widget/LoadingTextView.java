/*
 * Shows a LoadingView spinner with an optional caption, laid out side by side or stacked inside an
 * inflated LinearLayout. The constructor reads orientation, gravity, text colour, text size,
 * spacing and text from styled attributes and applies them through setTextStyle and setText.
 * setTextStyle may be called again later to switch layout or hide the caption, and it reuses the
 * spacing read at construction time.
 */
package com.cydetec.decorationworkflow.ezvideo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.decorationworkflow.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingTextView extends FrameLayout {

    /**
     * When a redirect is installed and PatchProxy reports a call as supported, each method below
     * returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout container;
    private LoadingView loadingView;
    private TextView mTextView;
    private int spacing;

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attribute indices within R.styleable.LoadingTextView
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingTextView, defStyleAttr,
                R.style.LoadingTextView);
        // When an attribute is missing from both the XML and the R.style.LoadingTextView fallback,
        // the defaults are vertical, centred, 15 px text and zero spacing.
        int orientation = typedArray.getInt(5, LinearLayout.VERTICAL);
        int gravity = typedArray.getInt(1, Gravity.CENTER);
        ColorStateList textColor = typedArray.getColorStateList(2);
        int textSize = typedArray.getDimensionPixelOffset(4, 15);
        // spacing must be stored before setTextStyle runs, because that method reads it to set the
        // caption margins.
        spacing = typedArray.getDimensionPixelOffset(3, 0);
        CharSequence text = typedArray.getText(0);

        typedArray.recycle();

        // The view is inflated with attachToRoot false and then added by hand, so the returned
        // view is the layout root. The cast below relies on that root being a LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_text_view, this, false);
        addView(view);

        container = (LinearLayout) view;
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        mTextView = (TextView) view.findViewById(R.id.loading_text);

        setTextStyle(orientation);
        container.setGravity(gravity);
        mTextView.setTextColor(textColor);
        // getDimensionPixelOffset has already converted the size to pixels, so the PX unit avoids
        // scaling it a second time.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setText(text);
    }

    /**
     * An orientation of -1 hides the caption. Any other value is used as a LinearLayout
     * orientation. The margins are rewritten only when the orientation really changes: vertical
     * puts the spacing above the text, and horizontal puts it to the left. A later call with a
     * real orientation makes a hidden caption visible again.
     */
    public void setTextStyle(int orientation) {
        if (PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 8335, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (orientation == -1) {
            mTextView.setVisibility(GONE);
        } else {
            if (orientation != container.getOrientation()) {
                container.setOrientation(orientation);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
                if (orientation == LinearLayout.VERTICAL) {
                    params.leftMargin = 0;
                    params.topMargin = spacing;
                } else {
                    params.leftMargin = spacing;
                    params.topMargin = 0;
                }
            }

            mTextView.setVisibility(VISIBLE);
        }
    }

    public void setText(CharSequence text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 8336, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        mTextView.setText(text);
    }

    public void setText(int resid) {
        if (PatchProxy.proxy(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 8337, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mTextView.setText(resid);
    }

}
