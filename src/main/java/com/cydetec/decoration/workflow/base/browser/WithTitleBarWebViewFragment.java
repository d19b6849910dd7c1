/*
 * Abstract web-view fragment that puts a native title bar (back, close, title text and a row of
 * right-hand buttons) over the JS-bridge base fragment. Arguments read in onCreate pick the
 * floating layout, scroll-driven hiding and whether the bar shows at all; initView then binds the
 * views and calls applyStyle. Page script reaches the bar through two handlers registered in
 * onRegisterJS: TitleBarBridgeImpl edits the title and right buttons, while TitleBarNativeHandler
 * restyles the bar, copies text, saves images and calls back a named page function. Subclasses
 * decide what a right-button click with a clickUrl does through onRightButtonClick.
 */
package com.cydetec.decoration.workflow.base.browser;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.browser.bridge.NavigationBarCallback;
import com.cydetec.decoration.workflow.base.browser.bridge.WebNavigator;
import com.cydetec.decoration.workflow.base.browser.util.ImageLoader2;
import com.cydetec.decoration.workflow.base.browser.util.SignatureUtil;
import com.cydetec.decoration.workflow.base.browser.model.BaseRightButtonBean;
import com.cydetec.decoration.workflow.base.utils.BasicImageDownloader;
import com.cydetec.decoration.workflow.base.utils.ResourceUtils;
import com.cydetec.decoration.workflow.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * desc：定制的web页面，做成更容易使用
 * 带有titlebar的webview
 */

public abstract class WithTitleBarWebViewFragment extends BaseJsBridgeWebViewFragment implements View.OnClickListener {

    /**
     * Set from the "floating" argument; picks the floating layout, makes applyStyle skip icon
     * tint, background and divider, makes createImageButton skip its fixed size, and stops
     * openPage from showing the title.
     */
    protected boolean mIsFloating;

    /**
     * Set from the "openAnim" argument and later by openNaviAnimation; while false, scroll
     * direction events never move the title bar.
     */
    protected boolean openAnimation;

    private View dividerView;
    protected LinearLayout titleBar;
    protected ImageView backButton;
    protected LinearLayout rightContainer;
    protected TextView mTvTitle;
    protected ImageView closeButton;
    protected boolean noTitleBar;

    /**
     * Zero means unset, so applyStyle and createTextView fall back to defaults; a fully
     * transparent colour (0) therefore cannot be applied.
     */
    private int titleBarColor, mTextColor;
    private boolean showDivider;

    /**
     * Pixel side of image right buttons, read in initView from the resource context.
     */
    private int rightButtonSize;
    private Drawable backIcon;
    private Drawable closeIcon;

    /**
     * Created in onRegisterJS and nulled in onDestroyView, so the native handler's forwarding to
     * it stops once the view is gone.
     */
    private WebNavigator bridgeCallback;
    /**
     * Read from the bar on the first toggleTitleBar call and read again while it is still 0, since
     * a view has no height before layout.
     */
    private int titleBarHeight;
    private ValueAnimator marginAnimator;
    /**
     * Tracks the target state, so repeated scrolls in the same direction start no new animation.
     */
    private boolean titleBarHidden;
    /**
     * The bar's own layout params, changed in place by the margin animator each frame.
     */
    private ViewGroup.MarginLayoutParams titleBarParams;

    /**
     * 自定义imageloader
     */
    private ImageLoader2 imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle attr = getArguments();
        // Without arguments all three flags stay false: docked bar, no hide animation, bar shown.
        if (attr != null) {
            mIsFloating = attr.getBoolean("floating");
            openAnimation = attr.getBoolean("openAnim");

            noTitleBar = attr.getBoolean("no_title_bar");
        }
    }

    @Override
    public void initView(final View view) {
        super.initView(view);

        // Dimension and icons come from mResourceContext when one is provided, otherwise from this
        // fragment and its activity.
        if (null != mResourceContext) {
            rightButtonSize =  mResourceContext.getResources().getDimensionPixelSize(R.dimen.lib_cwb_right_button_size);
            backIcon = ContextCompat.getDrawable(mResourceContext, R.drawable.icon_bwv_back_normal);
            closeIcon = ContextCompat.getDrawable(mResourceContext,R.drawable.icon_bwv_close_normal);
        } else {
            rightButtonSize = getResources().getDimensionPixelSize(R.dimen.lib_cwb_right_button_size);
            backIcon = ContextCompat.getDrawable(mActivity, R.drawable.icon_bwv_back_normal);
            closeIcon = ContextCompat.getDrawable(mActivity,R.drawable.icon_bwv_close_normal);
        }

        titleBar = view.findViewById(R.id.title_bar);
        // The cast requires the bar's parent to give margin params, because animateTopMargin
        // writes topMargin on this object.
        titleBarParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        dividerView = view.findViewById(R.id.divider_titlebar_bottom);
        mTvTitle = titleBar.findViewById(R.id.tv_title);
        rightContainer = titleBar.findViewById(R.id.right_container);

        ((ScrollWebView) mWebView).setOnScrollListener(new ScrollEventListener());

        backButton = view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        closeButton = view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        // Styling is applied once here, so setTextColor and setShowDivider only take effect if
        // called before initView or followed by another applyStyle call.
        applyStyle();
        if (noTitleBar) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 根据字体颜色、标题栏颜色和是否显示分割线, 改变titlebar的样式
     */
    public void applyStyle() {
        // Needs the views bound in initView; a text colour tints both icons and the title, but
        // icons keep their look in floating mode.
        if(mTextColor != 0) {
            mTvTitle.setTextColor(mTextColor);

            if(!mIsFloating) {
                SignatureUtil.tintDrawable(backIcon, mTextColor);
                backButton.setImageDrawable(backIcon);

                SignatureUtil.tintDrawable(closeIcon,mTextColor);
                closeButton.setImageDrawable(closeIcon);
            }

        }

        // A zero colour leaves the background from the layout.
        if(titleBarColor  != 0 && !mIsFloating) titleBar.setBackgroundColor(titleBarColor);

        if(showDivider && !mIsFloating) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }

    }

    @Override
    public int initLayoutId() {
        // The layout depends on mIsFloating, so that flag must already be read from the arguments
        // when the base class asks for the id.
        if(mIsFloating) {
            return R.layout.lib_bwv_with_floating_titlebar_webview;
        } else {
            return R.layout.lib_bwv_with_titlebar_webview;
        }
    }

    @Override
    public void onRegisterJS() {
        super.onRegisterJS();

        // If jsBridge is null, bridgeCallback is still created but no handler is registered with
        // the page.
        bridgeCallback = new TitleBarBridgeImpl();
        if(jsBridge != null) {
            jsBridge.setUiHandler(bridgeCallback);
            jsBridge.setNativeHandler(new TitleBarNativeHandler());
        }
    }

    @Override
    public void onPageFinished(WebView view, String url, boolean isReload) {
        super.onPageFinished(view, url, isReload);

        // back button
        if(closeButton.getVisibility() == View.GONE) {
            view.canGoBack();
        }

        // title
        String pageTitle = mTvTitle.getText().toString();
        // The page's document title is used only when no title is set yet, so a title given
        // through openPage wins.
        if(TextUtils.isEmpty(pageTitle)) {
            pageTitle = view.getTitle();
            if(!TextUtils.isEmpty(pageTitle)) {
                mTvTitle.setText(pageTitle);
            }
        }
    }

    /**
     * Returns this so setters can be chained.
     */
    public WithTitleBarWebViewFragment setImageLoader(ImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public WithTitleBarWebViewFragment setShowDivider(boolean b) {
        this.showDivider = b;
        return this;
    }

    public WithTitleBarWebViewFragment setTextColor(int textColor) {
        this.mTextColor = textColor;
        return this;
    }

    /**
     * Picks the view by precedence: a supplied view, then imageUrl, then drawable, then
     * textHexColor, then plain text; an imageUrl with no imageLoader gives an empty image view.
     */
    private View createRightButton(final BaseRightButtonBean button) {
        View tempView = null;
        if(button.view != null) {
            tempView = button.view;
        } else {
            if(!TextUtils.isEmpty(button.imageUrl)) {
                tempView = createImageButton();

                if(imageLoader != null) {
                    imageLoader.loadImage(mActivity, (ImageView) tempView, button.imageUrl);
                }
            } else if(button.drawable != null) {
                tempView = createImageButton();

                ((ImageView) tempView).setImageDrawable(button.drawable);
            } else if(!TextUtils.isEmpty(button.textHexColor)) {
                tempView = createColoredTextView(button.textHexColor);

                ((TextView) tempView).setText(button.name);
            } else {
                tempView = createTextView();

                ((TextView) tempView).setText(button.name);
            }
        }

        final View clickTarget = tempView;
        tempView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action runs first, and onRightButtonClick runs only for a non-empty
                // clickUrl, so a button with both triggers both.
                if(button.action != null) {
                    button.action.run();
                }
                if(!TextUtils.isEmpty(button.clickUrl)) {
                    onRightButtonClick(button, clickTarget);
                }
            }
        });

        return tempView;
    }

    private TextView createColoredTextView(String beautifulColor) {
        TextView textView = new TextView(mActivity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if(mTextColor != 0) {
            mTvTitle.setTextColor(mTextColor);
        }
        // Only strings starting with "#" are parsed; a parse failure is caught and leaves the
        // TextView's default colour, while other strings fall back to main_text.
        if (!TextUtils.isEmpty(beautifulColor) && beautifulColor.startsWith("#")) {
            try {
                textView.setTextColor(Color.parseColor(beautifulColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            textView.setTextColor(ResourceUtils.getColor(R.color.main_text));
        }
        return textView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(mActivity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        if(mTextColor != 0) {
            textView.setTextColor(mTextColor);
        } else {
            textView.setTextColor(ResourceUtils.getColor(R.color.main_text));
        }
        return textView;
    }

    private ImageView createImageButton() {
        ImageView imageView = new ImageView(mActivity);
        // In floating mode no layout params are set, so the container's default sizing applies.
        if (!mIsFloating) {
            int size = rightButtonSize;
            int padding = ResourceUtils.dip2px(mActivity, 2);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            imageView.setPadding(padding, padding, padding, padding);
        }
        return imageView;
    }

    public abstract void onRightButtonClick(BaseRightButtonBean button, View clickView);

    @Override
    public void onClick(View view) {
        // Back delegates to goBack; close finishes the whole host activity.
        if(view.getId() == R.id.btn_back) {
            goBack();
        } else if(view.getId() == R.id.btn_close) {
            if(mActivity != null) {
                mActivity.finish();
            }
        }
    }

    private void animateTopMargin(float ... newValue) {
        // Cancelling first keeps two animators from writing the margin at once.
        if(marginAnimator != null) {
            marginAnimator.cancel();
        }
        // Animates between the given values over 300 ms, writing topMargin and requesting layout
        // each frame; for a 48 px bar, hiding runs 0 to -48 and slides the bar above its parent's
        // top.
        marginAnimator = ValueAnimator.ofFloat(newValue);
        marginAnimator.setDuration(300);
        marginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float height = (float) valueAnimator.getAnimatedValue();
                titleBarParams.topMargin = (int) height;
                titleBar.requestLayout();
            }
        });
        marginAnimator.start();
    }

    @Override
    public void onDestroyView() {
        bridgeCallback = null;

        // The animator is cancelled before titleBar is nulled because its update listener uses
        // titleBar and titleBarParams.
        if(marginAnimator != null) {
            marginAnimator.cancel();
        }

        backButton = null;
        closeButton = null;
        dividerView = null;

        rightContainer = null;
        titleBar = null;
        mTvTitle = null;

        super.onDestroyView();
    }

    /**
     * true removes views tagged as local, false removes untagged ones; for children [A tagged, B
     * untagged], false removes only B.
     */
    public void removeRightButtons(boolean removeWebRightButtons) {
        if (rightContainer == null)
            return;
        // Views are collected first because removing inside the index loop would shift later
        // children and skip one.
        List<View> toRemove = new ArrayList<>();
        for (int i = 0; i < rightContainer.getChildCount(); i++) {
            View view = rightContainer.getChildAt(i);
            Object localButton = view.getTag(R.string.lib_cwb_local_button);
            if (localButton != null && removeWebRightButtons) {
                toRemove.add(view);
            } else if (localButton == null && !removeWebRightButtons) {
                toRemove.add(view);
            }
        }
        for (int i = 0; i < toRemove.size(); i++) {
            rightContainer.removeView(toRemove.get(i));
        }
    }

    /**
     * Every view added here is tagged, so removeRightButtons(false) keeps it and
     * removeRightButtons(true) removes it.
     */
    public View addRightButton(BaseRightButtonBean button, boolean local) {
        if (button == null || rightContainer == null)
            return null;

        View view = createRightButton(button);
        view.setTag(R.string.lib_cwb_local_button, true);

        // Buttons not marked local are added hidden.
        if (!local) {
            view.setVisibility(View.GONE);
        }
        rightContainer.addView(view);
        return view;
    }

    /**
     * -1 hides and 1 shows; other values are ignored.
     */
    public void toggleTitleBar(int scrollDirection) {
        if(titleBarHeight == 0) {
            titleBarHeight = titleBar.getHeight();
        }

        if(!titleBarHidden && scrollDirection == -1) {
            titleBarHidden = true;
            // Starting from the current topMargin lets a reversal mid-animation continue from
            // where the bar is, not jump.
            animateTopMargin(titleBarParams.topMargin, -titleBarHeight);
        } else if(titleBarHidden && scrollDirection == 1) {
            titleBarHidden = false;
            animateTopMargin(titleBarParams.topMargin, 0);
        }
    }

    /**
     * Only direction changes are used; the other scroll events do nothing.
     */
    private class ScrollEventListener implements ScrollWebView.OnScrollListener {
        @Override
        public void onScrolled(int dx, int dy, int oldY) {
        }

        @Override
        public void onScrollDirection(int dy) {
            if(!openAnimation) {
                return;
            }
            toggleTitleBar(dy);
        }

        @Override
        public void onScrollTop() {
        }

        @Override
        public void onScrollBottom() {
        }
    }

    private class TitleBarBridgeImpl implements WebNavigator {
        @Override
        public void openNaviAnimation(String newState) {
            // Any value other than "1", including null, turns hiding off.
            openAnimation = "1".equals(newState);
        }

        @Override
        public void openPage(String title) {
            if(mTvTitle == null) {
                return; // 避免销毁过程中,再次调用
            }
            // An empty title hides the title text; in floating mode this method never makes it
            // visible again.
            if (TextUtils.isEmpty(title)) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setText(title);
                if(!mIsFloating) mTvTitle.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setRightButtonsLegacy(List<BaseRightButtonBean> rightButtonsA) {
            // An empty or null list clears page buttons; otherwise it behaves like
            // updateRightButtons.
            if (rightButtonsA == null || rightButtonsA.size() == 0) {
                removeRightButtons(false);
                return;
            }
            updateRightButtons(rightButtonsA);
        }

        @Override
        public void updateRightButtons(List<BaseRightButtonBean> rightButtonsA) {
            if (rightContainer == null)
                return;

            // Only untagged views are removed, so buttons from addRightButton survive and the new
            // page buttons are appended after them, untagged.
            removeRightButtons(false);
            if (rightButtonsA == null || rightButtonsA.size() == 0)
                return;

            // Null entries are skipped.
            for (BaseRightButtonBean button : rightButtonsA) {
                if (button != null) {
                    rightContainer.addView(createRightButton(button));
                }
            }
        }
    }


    /**
     * The bridge's other handler: title-bar style, copy, image saving, token-gated buttons, and
     * the page's "bridgeCallBack" when a token is denied or expired.
     */
    private class TitleBarNativeHandler implements NavigationBarCallback {
        /**
         * Parses a JSON style; missing keys keep the current values, but if textColor parses and
         * backgroundColor then throws, mTextColor stays changed while applyStyle never runs.
         */
        @Override
        public void setLeftAction(String style, HybridBridge.NoOpCallback noOpCallback) {
            // changeTitleBarStyle: {"textColor":"#333333","backgroundColor":"#ffffff","showDivider":true}
            if (titleBar == null || TextUtils.isEmpty(style)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(style);
                if (object.has("textColor")) {
                    mTextColor = Color.parseColor(object.getString("textColor"));
                }
                if (object.has("backgroundColor")) {
                    titleBarColor = Color.parseColor(object.getString("backgroundColor"));
                }
                showDivider = object.optBoolean("showDivider", showDivider);
                applyStyle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setRightAction(String title, HybridBridge.NoOpCallback noOpCallback) {
            // Forwards the text as the new title through openPage.
            if (bridgeCallback != null) {
                bridgeCallback.openPage(title);
            }
        }

        @Override
        public void setCloseAction(String text, HybridBridge.NoOpCallback noOpCallback) {
            // copyString
            if (mActivity == null || TextUtils.isEmpty(text)) {
                return;
            }
            // The text is stored as a plain clip labelled "web_copy".
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("web_copy", text));
        }

        @Override
        public void setBackAction(String url, HybridBridge.NoOpCallback noOpCallback) {
            // saveImageUrl
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Downloads the URL to a bitmap and saves it to the gallery; progress is ignored and
            // any error gives a failure toast.
            new BasicImageDownloader(new BasicImageDownloader.ImageDownloadListener() {
                @Override
                public void onError(BasicImageDownloader.ImageError error) {
                    ToastUtils.toast("图片保存失败");
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    saveToGallery(bitmap);
                }
            }).downloadImage(url, false);
        }

        @Override
        public void setMoreAction(String base64, HybridBridge.NoOpCallback noOpCallback) {
            // saveImage
            if (TextUtils.isEmpty(base64)) {
                return;
            }
            try {
                // Strips a data URI prefix, so "data:image/png;base64,<data>" becomes "<data>";
                // invalid Base64 throws and is caught with a failure toast.
                String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                // decodeByteArray returns null for bytes it cannot decode, which saveToGallery
                // reports as a failure.
                saveToGallery(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } catch (Exception e) {
                ToastUtils.toast("图片保存失败");
            }
        }

        @Override
        public void setRightButtons(List<BaseRightButtonBean> buttons) {
            // Forwards to updateRightButtons, which keeps locally added buttons.
            if (bridgeCallback != null) {
                bridgeCallback.updateRightButtons(buttons);
            }
        }

        @Override
        public void setNavTitle(String func, String callbackName) {
            // the token has expired
            notifyPage(callbackName, func, "expired");
        }

        @Override
        public void setNavSubtitle(String func, String callbackName) {
            // the token does not grant func
            notifyPage(callbackName, func, "denied");
        }

        /**
         * Inserts the bitmap into the media store titled "web_" plus the current milliseconds; a
         * null result URI means failure.
         */
        private void saveToGallery(Bitmap bitmap) {
            if (bitmap == null || mActivity == null) {
                ToastUtils.toast("图片保存失败");
                return;
            }
            String uri = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap,
                    "web_" + System.currentTimeMillis(), null);
            ToastUtils.toast(uri != null ? "图片已保存到相册" : "图片保存失败");
        }

        private void notifyPage(String callbackName, String func, String state) {
            // callbackName must match a JavaScript identifier pattern because it is placed
            // directly into the script text.
            if (mWebView == null || TextUtils.isEmpty(callbackName) || !callbackName.matches("[A-Za-z_$][\\w$]*")) {
                return;
            }
            // Calls the page function only if it exists, with func and state as string arguments:
            // callbackName "onAuth", func "share", state "denied" runs onAuth('share','denied');
            // the result is not read.
            mWebView.evaluateJavascript("typeof " + callbackName + " == \"function\" && " + callbackName
                    + "('" + func + "','" + state + "')", null);
        }
    }
}
