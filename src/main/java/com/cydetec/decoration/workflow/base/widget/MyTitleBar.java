package com.cydetec.decoration.workflow.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's title bar: a back button on the left (finishes the activity unless another listener
 * is set), the title in the middle and text actions on the right. Its background is the theme's
 * colorPrimary, text is white.
 */
public class MyTitleBar extends FrameLayout {
    private static final int HEIGHT_DP = 48;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final LinearLayout mRightLayout;

    public MyTitleBar(Context context) {
        this(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
        int background = a.getColor(0, Color.parseColor("#0C986A"));
        a.recycle();
        if (getBackground() == null) {
            setBackgroundColor(background);
        }
        setMinimumHeight(dp(HEIGHT_DP));

        mLeftView = new TextView(context);
        mLeftView.setText("\u2039");
        mLeftView.setTextColor(Color.WHITE);
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        mLeftView.setGravity(Gravity.CENTER);
        mLeftView.setPadding(dp(16), 0, dp(16), 0);
        mLeftView.setContentDescription("back");
        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(HEIGHT_DP), Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(HEIGHT_DP), Gravity.CENTER);
        titleParams.leftMargin = titleParams.rightMargin = dp(80);
        addView(mTitleView, titleParams);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(HEIGHT_DP), Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /** Status-bar height of this device in pixels. */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    /** Adds a text action at the right end. */
    public View addAction(final TextAction action) {
        TextView view = new TextView(getContext());
        view.setText(action.text);
        view.setTextColor(action.color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(16), 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action.listener != null) {
                    action.listener.onClick(v);
                }
            }
        });
        mRightLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(HEIGHT_DP)));
        return view;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface ActionClickListener {
        void onClick(View view);
    }

    /** A text button of the title bar. */
    public static class TextAction {
        private final String text;
        private final int color;
        private ActionClickListener listener;

        public TextAction(String text) {
            this(text, Color.WHITE);
        }

        public TextAction(String text, int color) {
            this.text = text;
            this.color = color;
        }

        public void setActionClickListener(ActionClickListener listener) {
            this.listener = listener;
        }
    }
}
