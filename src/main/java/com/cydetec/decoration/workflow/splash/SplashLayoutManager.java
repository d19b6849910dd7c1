/*
 * Builds the second splash-page layout and chooses one of three variants from the bean's praise
 * type. showByPraiseType first calls addSplashLayout, which attaches splash_page2 under the
 * activity's splash_main view and looks up three ViewStubs and the centre container. It then
 * inflates the single "kk" stub, the single gift stub or the double stub. The private show methods
 * rely on the fields that addSplashLayout sets. The gift and double variants share bindGiftView
 * for the gift icon and text, and isPraiseEnabled reports whether any variant applies.
 */
package com.cydetec.decoration.workflow.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.decoration.workflow.base.config.AppConfiguration;
import com.cydetec.decorationworkflow.R;
import com.cydetec.decorationworkflow.commons.bean.SplashBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * SplashPage2 多形式的管理类
 */
public class SplashLayoutManager {
    /**
     * Each method first passes its arguments, this redirect and a method number to PatchProxy, and
     * returns early when the proxy reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity mContext;
    private SplashBean splashBean;
    /**
     * The three stubs and rootLayout stay null until addSplashLayout runs.
     */
    private ViewStub doubleTypeStub;
    private ViewStub singleKkStub;
    private ViewStub singleGiftStub;
    private View rootLayout;

    public SplashLayoutManager(Activity mContext, SplashBean splashBean) {
        this.mContext = mContext;
        this.splashBean = splashBean;
    }

    public void addSplashLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup rootLayout1 = (ViewGroup) mContext.findViewById(R.id.splash_main);
        // The page is inflated without a parent and then added explicitly, so it becomes the last
        // child of splash_main.
        ViewGroup splashPageV2 = (ViewGroup) mContext.getLayoutInflater().inflate(R.layout.splash_page2, null);
        rootLayout1.addView(splashPageV2);
        doubleTypeStub = (ViewStub) splashPageV2.findViewById(R.id.double_type_stub);
        singleKkStub = (ViewStub) splashPageV2.findViewById(R.id.single_type_stub_kk);
        singleGiftStub = (ViewStub) splashPageV2.findViewById(R.id.single_type_stub_gift);
        // Looked up through the activity after the new page is attached, so views inside that page
        // can be found.
        this.rootLayout = mContext.findViewById(R.id.splash2_center_ll);
    }

    public void showByPraiseType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addSplashLayout();
        if (splashBean != null) {
            // Maps praise type 1 to the kk variant, 2 to the gift variant and 3 to the double
            // variant; any other value leaves the page attached with no stub inflated.
            switch (splashBean.getPraiseType()) {
                case 1:
                    showKkType();
                    return;
                case 2:
                    showGiftType();
                    return;
                case 3:
                    showDoubleType();
                    return;
                default:
                    return;
            }
        }
    }

    private void showDoubleType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the double variant replaces the centre container's background.
        rootLayout.setBackgroundResource(R.drawable.splash2_center2_wrap);
        doubleTypeStub.inflate();
        // These views are found through the activity after the stub inflates; the binding code
        // null-checks them.
        ImageView giftIv = (ImageView) mContext.findViewById(R.id.splash2_gift2);
        TextView giftTv = (TextView) mContext.findViewById(R.id.splash2_gift_text2);
        TextView kkTv = (TextView) mContext.findViewById(R.id.splash2_kk_text2);
        bindGiftView(giftIv, giftTv);
        if (splashBean != null && kkTv != null && !TextUtils.isEmpty(splashBean.getReceiveText())) {
            kkTv.setText(splashBean.getReceiveText());
        }
    }

    private void bindGiftView(ImageView giftImageView, TextView giftTextView) {
        if (PatchProxy.proxy(new Object[]{giftImageView, giftTextView}, this, changeQuickRedirect, false, 7972, new Class[]{ImageView.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The gift type must be positive. Type 1 shows gift_icon_2, type 2 shows gift_icon_1, and
        // any other positive value (for example 5) shows gift_icon_3. The gift text is set only in
        // these cases, and only when it is non-empty.
        if (giftImageView != null && splashBean != null && splashBean.getGiftType() > 0) {
            switch (splashBean.getGiftType()) {
                case 1:
                    giftImageView.setImageResource(R.drawable.gift_icon_2);
                    break;
                case 2:
                    giftImageView.setImageResource(R.drawable.gift_icon_1);
                    break;
                default:
                    giftImageView.setImageResource(R.drawable.gift_icon_3);
                    break;
            }
            if (giftTextView != null && !TextUtils.isEmpty(splashBean.getGiftText())) {
                giftTextView.setText(splashBean.getGiftText());
            }
        }
    }

    private void showGiftType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        singleGiftStub.inflate();
        ImageView giftIv = (ImageView) mContext.findViewById(R.id.splash2_gift);
        TextView giftTv = (TextView) mContext.findViewById(R.id.splash2_gift_text);
        bindGiftView(giftIv, giftTv);
    }

    private void showKkType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7974, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The receive text replaces the layout's text only when it is non-empty.
        singleKkStub.inflate();
        TextView kkTv = (TextView) mContext.findViewById(R.id.splash2_kk_text);
        if (splashBean != null && kkTv != null && !TextUtils.isEmpty(splashBean.getReceiveText())) {
            kkTv.setText(splashBean.getReceiveText());
        }
    }

    public boolean isPraiseEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7975, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only in the foreman configuration with a non-zero praise type; for example, praise
        // type 2 gives true and praise type 0 gives false.
        return mContext != null && AppConfiguration.isForeman() && splashBean != null && splashBean.getPraiseType() != 0;
    }
}
