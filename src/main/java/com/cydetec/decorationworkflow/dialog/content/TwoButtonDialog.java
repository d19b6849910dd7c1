/*
 * Builds a dialog with a title, a message or custom content, and one or two buttons whose clicks
 * go to listeners together with the dismiss handle. The constructor stores the texts, init binds
 * them to the inflated layout, configureWindow stretches the window to the display width, and
 * setDismissCallback provides the handle. Unlike MessageDialog, the buttons never dismiss on their
 * own, so a listener must call dismiss on the handle it receives. Subclasses replace the message
 * area by overriding getContentView and passing an empty message.
 */
package com.cydetec.decorationworkflow.dialog.content;

import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.dialog.base.BaseDialogConfig;
import com.cydetec.decorationworkflow.dialog.base.Dismissable;
import com.cydetec.decorationworkflow.dialog.base.DialogButtonListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TwoButtonDialog extends BaseDialogConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Listeners may be null; the matching click then does nothing.
     */
    private DialogButtonListener leftClickListener;
    private DialogButtonListener rightClickListener;
    private Dismissable dialogHandle;
    private String mTitle;
    private LinearLayout buttonLayout;
    private String mMessage;
    /**
     * These view fields stay null until init runs, so the getters below return null before that.
     */
    private TextView leftButton;
    private TextView rightButton;
    private View mBottomDivider;
    private String leftText;
    private String rightText;

    public TwoButtonDialog(String title, String strLeft, String strRight, String message, DialogButtonListener leftListener, DialogButtonListener rightListener) {
        mTitle = title;
        leftText = strLeft;
        rightText = strRight;
        mMessage = message;
        leftClickListener = leftListener;
        rightClickListener = rightListener;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public LinearLayout getButtonLayout() {
        return buttonLayout;
    }

    public View getBottomDivider() {
        return mBottomDivider;
    }

    @Override
    public void init(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8847, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        leftButton = view.findViewById(R.id.tv_left_btn);
        rightButton = view.findViewById(R.id.tv_right_btn);
        buttonLayout = view.findViewById(R.id.layout_button);
        mBottomDivider = view.findViewById(R.id.divider);
        // The title view is looked up by id for each use; an empty title hides it with GONE, a
        // non-empty one forces it visible.
        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) view.findViewById(R.id.tv_title)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_title)).setText(mTitle);
        } else {
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        }

        // Two buttons appear only when both texts are non-empty; if either is empty, the left
        // button and the divider are hidden and only the right button remains, even when it is the
        // right text that is empty.
        if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText)) {
            leftButton.setText(leftText);
            leftButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8849, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (leftClickListener != null) {
                        leftClickListener.onButtonClick(v, dialogHandle);
                    }
                }
            });
        } else {
            leftButton.setVisibility(View.GONE);
            mBottomDivider.setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        }

        // The right button is always wired and given rightText, whatever that holds.
        rightButton.setText(rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8850, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (rightClickListener != null) {
                    rightClickListener.onButtonClick(view, dialogHandle);
                }
            }
        });

        // A non-empty message wins over any content view; otherwise the content area is emptied
        // and filled with getContentView's view, sized to match its parent. With the base class's
        // null, the layout's content is left as is.
        if (!TextUtils.isEmpty(mMessage)) {
            ((TextView) view.findViewById(R.id.tv_message)).setText(mMessage);
        } else if (getContentView() != null) {
            ((LinearLayout) view.findViewById(R.id.ll_content)).removeAllViews();
            ((LinearLayout) view.findViewById(R.id.ll_content)).addView(getContentView(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void configureWindow(Window window) {
        if (PatchProxy.proxy(new Object[]{window}, this, changeQuickRedirect, false, 8848, new Class[]{Window.class}, Void.TYPE).isSupported) {
            return;
        }
        // super runs first so the base settings are applied before the width below overrides them.
        super.configureWindow(window);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the window to the full display width in pixels.
        params.width = display.getWidth();
        window.setAttributes(params);
    }

    @Override
    public void setDismissCallback(Dismissable dismissable) {
        dialogHandle = dismissable;
    }

    /**
     * Returns null here, so only subclasses add custom content.
     */
    public View getContentView() {
        return null;
    }

    @Override
    public int getThemeResId() {
        return R.style.LibCoreDialog;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.lib_dialog_type1;
    }
}
