/*
 * Shows a consent dialog whose protocol text holds two tappable bracketed links, each opened
 * through UrlRouter. onCreate inflates the layout, hides the window's default title and divider,
 * then calls init to size the window, initView to store views and wire the buttons,
 * adjustLayoutHeight to size the container, and setupProtocolText to build the links. initView
 * must run before the last two steps, because they read the fields it fills. Back presses and
 * outside taps do not close the dialog; cancel calls ListenerManager's finish, while accept clears
 * the init-app flag in UserPrefs and then notifies ListenerManager.
 */
package com.cydetec.decorationworkflow.splash.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.decoration.workflow.base.listener.ListenerManager;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthorizeDialog extends Dialog {

    private TextView protocolText;
    private RelativeLayout layoutContainer;
    /**
     * Context kept from the constructor; the link spans pass it to UrlRouter.openUrl.
     */
    private Context mContext;
    public AuthorizeDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Passed to the PatchProxy.proxy guards of this class's own methods; when a guard reports
     * isSupported, that method returns without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect,false, 8717,new Class[]{Bundle.class},Void.TYPE).isSupported)return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorize_dialog);
        // Looks up the platform title divider and title views by resource name; if either is
        // absent, the null dereference throws, the exception is printed, and setup continues.
        try {
            Context context = this.getContext();
            Resources resources = context.getResources();
            int line = resources.getIdentifier("android:id/titleDivider", null, null);
            View title = this.findViewById(line);
            title.setBackgroundColor(Color.TRANSPARENT);
            int id = resources.getIdentifier("android:id/title", null, null);
            View tv = this.findViewById(id);
            tv.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: initView assigns layoutContainer and protocolText, which
        // adjustLayoutHeight and setupProtocolText then read.
        init();
        initView();
        adjustLayoutHeight();
        setupProtocolText();
        // With both flags off, only the two buttons dismiss the dialog from the user's side.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Stores the container and protocol text views for the later setup steps, and wires the cancel
     * and accept buttons.
     */
    private void initView() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, 8718,new Class[]{},Void.TYPE).isSupported)return;
        layoutContainer = (RelativeLayout) findViewById(R.id.layout);
        protocolText = findViewById(R.id.tv_protocal);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect,false, 8722,new Class[]{View.class},Void.TYPE).isSupported)return;
                dismiss();
                // Cancel dismisses the dialog first and then calls ListenerManager's finish.
                ListenerManager.getInstance().finish();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View view) {
                if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect,false, 8723,new Class[]{View.class},Void.TYPE).isSupported)return;
                dismiss();
                // Accept clears the init-app flag before notifying ListenerManager's listeners.
                UserPrefs.getInstance().setInitApp(false);
                ListenerManager.getInstance().notifyChanged();
            }
        });
    }

    /**
     * Sets the container height to half the screen height, truncated to int; a screen height of
     * 1921 gives 960.
     */
    private void adjustLayoutHeight() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, 8719,new Class[]{},Void.TYPE).isSupported)return;
        ViewGroup.LayoutParams layoutParams = layoutContainer.getLayoutParams();
        // The height is changed only when a context is available; otherwise the layout's own
        // height stays.
        if(getContext()!=null){
            layoutParams.height = (int) (0.5 * DeviceUtil.getScreenHeight(getContext()));
            layoutContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Makes the window full width, wrap-content high and centered, with no decor padding and a
     * transparent background, so the inflated layout alone defines what is visible.
     */
    private void init() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, 8720,new Class[]{},Void.TYPE).isSupported)return;
        Window window = this.getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * Turns the first two bracket-delimited segments of the layout's text into clickable links,
     * with the brackets themselves included in each link.
     */
    private void setupProtocolText() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,false, 8721,new Class[]{},Void.TYPE).isSupported)return;
        if (protocolText == null)
            return;

        // The text comes from the layout, so the bracket pairs must already be in that string
        // resource.
        String content = protocolText.getText().toString();
        SpannableString spannableString = new SpannableString(content);
        // Opens the first page; updateDrawState sets a fixed link color and removes the underline.
        ClickableSpan span1 = new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View widget) {
                if(PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect,false, 8724,new Class[]{View.class},Void.TYPE).isSupported)return;
                UrlRouter.openUrl(mContext, "https://m.app.example/subject/workmanlikeprotocol.h5");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if(PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect,false, 8725,new Class[]{TextPaint.class},Void.TYPE).isSupported)return;
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#298AE5"));
                ds.setUnderlineText(false);
            }
        };
        // Same styling as span1, but opens the second page.
        ClickableSpan span2 = new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View widget) {
                if(PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect,false, 8726,new Class[]{View.class},Void.TYPE).isSupported)return;
                UrlRouter.openUrl(mContext, "https://m.app.example/subject/workmanlikesecret.h5");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if(PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect,false, 8727,new Class[]{TextPaint.class},Void.TYPE).isSupported)return;
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#298AE5"));
                ds.setUnderlineText(false);
            }
        };

        String leftBracket = ResourceUtils.getString(R.string.left_brackets);
        String rightBracket = ResourceUtils.getString(R.string.right_brackets);
        // Each search starts from the previous match, so the segments are found in order. For
        // example, if the text is "Read 《A》 and 《B》" and the bracket strings are 《 and 》, the
        // first pair is at 5 and 7 and the second at 13 and 15.
        int firstLeftIndex = content.indexOf(leftBracket);
        int firstRightIndex = content.indexOf(rightBracket, firstLeftIndex);

        int secondLeftIndex = content.indexOf(leftBracket, firstRightIndex);
        int secondRightIndex = content.indexOf(rightBracket, secondLeftIndex);

        // Span ends are exclusive, so the +1 takes in the character at the closing index; in the
        // example, the spans cover 5 to 8 and 13 to 16.
        spannableString.setSpan(span1, firstLeftIndex, firstRightIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2, secondLeftIndex, secondRightIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; the transparent
        // highlight hides the tint drawn while a link is pressed.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(Color.TRANSPARENT);
    }
}
