/*
 * Registers the VR SDK's dependencies in one static initialize call: a VrExplainDependencyImpl for
 * explanation audio, a VrJsBridgeCallBack that maps VR web view requests onto the app's share,
 * routing, web view, token and user-agent services, and an IDaiKanDependency that answers two IM
 * URL queries. initialize and most callback methods first let the Robust PatchProxy handle the
 * call and return early when it does. Nothing is cached here; each callback reads app state, such
 * as the token or the conversation id, at the moment it is called.
 */
package com.cydetec.decorationworkflow.vr.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.common.vr.bean.VRDigEventBean;
import com.cydetec.common.vr.init.IDaiKanDependency;
import com.cydetec.common.vr.init.IMHelper;
import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.util.MainRouterUtil;
import com.cydetec.common.vr.webview.VrJsBridgeCallBack;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.share.ShareActionHandler;
import com.cydetec.decoration.workflow.base.share.ShareType;
import com.cydetec.decoration.workflow.base.utils.GsonUtils3;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.MyApplication;
import com.cydetec.decorationworkflow.utils.UrlRouter;
import com.cydetec.decorationworkflow.utils.chat.ChatTitleBarSettingsDependency;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;
import com.cydetec.decorationworkflow.webview.NewJsBridgeWebViewFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * vr sdk初始化
 *
 */

public class VrSdkInitializer {

    /**
     * Robust redirect slot for initialize; since initialize is static, its proxy call passes null
     * as the receiver and true as the static flag.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static void initialize(Context context) {
        if (PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,8470,new Class[]{Context.class},Void.TYPE).isSupported){
            return;
        }
        // The same false value is passed to the VrExplainDependencyImpl constructor and to
        // initVrWebViewActivity, so both receive an identical flag.
        final boolean isOnline = false;

        //解说sdk初始化
        InitSdk.initExplainDependency(new VrExplainDependencyImpl(isOnline));

        //vr初始化
        InitSdk.initVrWebViewActivity(new VrJsBridgeCallBack() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doShare(Context context, BaseShareEntity baseShareEntity) {
                if(PatchProxy.proxy(new Object[]{context,baseShareEntity},this,changeQuickRedirect,false,8473,new Class[]{Context.class, BaseShareEntity.class},Void.TYPE).isSupported){
                    return;
                }
                // Copies the common-module entity into the workflow-base BaseShareEntity that
                // ShareActionHandler accepts; only the fields read here and set just below carry
                // over, so a new field on the source entity must be copied by hand.
                com.cydetec.decoration.workflow.base.browser.model.BaseShareEntity share =
                        new com.cydetec.decoration.workflow.base.browser.model.BaseShareEntity(baseShareEntity.getTitle(),
                                baseShareEntity.getWebUrl(), baseShareEntity.getImageUrl(), baseShareEntity.getDescription(),
                                baseShareEntity.getSmsContent(), baseShareEntity.getMiniProgramId(), baseShareEntity.getMiniProgramPath());
                share.setShareImageSource(baseShareEntity.getShareImageSource());
                share.setShareTrack(baseShareEntity.getShareTrack());
                share.setShareType(baseShareEntity.getShareType());
                share.setImageData(baseShareEntity.getImageData());
                // 设置小程序类型
                share.setMiniProgramType(AppHolder.isDebug() ? 1 : 0);
                ShareActionHandler actionHandler = new ShareActionHandler(share);
                // The channel is always WECHAT; the share type copied above is only stored on the
                // entity.
                actionHandler.onShare(context,ShareType.WECHAT);
            }

            @Override
            public void doActionUrl(Context context, String url) {
                if(PatchProxy.proxy(new Object[]{context,url},this,changeQuickRedirect,false,8474,new Class[]{Context.class,String.class},Void.TYPE).isSupported){
                    return;
                }
                // Links from the VR page go through the app's URL router, not straight to a web
                // view.
                UrlRouter.openUrl(context, url);
            }

            @Override
            public void startWebView(Context context, String url) {
                if(PatchProxy.proxy(new Object[]{context,url},this,changeQuickRedirect,false,8475,new Class[]{Context.class,String.class},Void.TYPE).isSupported){
                    return;
                }
                // Opens the app's JS-bridge web view activity on the given url.
                JsBridgeWebViewActivity.start(context, url);
            }

            @Override
            public String getStaticData() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8471,new Class[0],String.class);
                if(result.isSupported){
                    return (String) result.result;
                }
                // Built from the application context rather than the caller's, so no Activity is
                // needed to produce it. It names the app's own scheme (beikejinggong), under which
                // the app's routes are registered.
                return GsonUtils3.toJson(NewJsBridgeWebViewFragment.buildStaticData(MyApplication.getApplication(),false));
            }

            @Override
            public String getToken() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8476,
                        new Class[0], String.class);
                if (result.isSupported) {
                    return (String) result.result;
                }

                // Read from UserPrefs on each call, so a token refreshed after startup is picked
                // up.
                return UserPrefs.getInstance().getAccessToken();
            }
            @Override
            public String getCookie(){
                return null;
            }


            @Override
            public void initSensors(WebView webView) {
            }
            @Override
            public String getUserAgent(WebSettings webSettings) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{webSettings},this,changeQuickRedirect,false,8472,new Class[]{WebSettings.class},String.class);
                if(result.isSupported){
                    return (String) result.result;
                }
                // Appends a slash, a fixed app tag, another slash and the app's version name to
                // the web view's default user agent string.
                return webSettings.getUserAgentString() + "/lianjiabeikejinggong/"
                        + AppUtil.getVersionName(
                        MyApplication.getApplication());
            }

            @Override
            public void onDigEvent(VRDigEventBean vrDigEventBean) {
            }
        }, context, isOnline);
        //初始化im的Dependency
        IMHelper.setIDaiKanDependency(new IDaiKanDependency() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object actionWithUrl(String url) {
                // Answers IM queries by comparing url against two router constants with
                // TextUtils.equals; any other url yields null.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 8477,
                        new Class[]{String.class}, Object.class);
                if (result.isSupported) {
                    return result.result;
                }

                if (TextUtils.equals(MainRouterUtil.IM.URL_IS_BUSY_CALL, url)) {
                    // Reports whether the chat UI SDK is currently in a busy call state.
                    return ChatUiSdk.isBusyCallState();
                } else if (TextUtils.equals(MainRouterUtil.IM.URL_CURRENT_CONVID, url)) {
                    // Static field read at call time, so the answer is whichever conversation id
                    // was last stored there.
                    return ChatTitleBarSettingsDependency.sCurrentConvId;
                }
                return null;
            }
        });
    }
}
