/*
 * Starts a WeChat payment from a URL whose query carries the payment request. openWeChatPay
 * URL-decodes the params query value and deserializes it into a PayReq with GsonUtils2. It fills
 * in the app id when absent, places the decoded callback URL, or a default one, in extData, and
 * sends the request through IWXAPI. When WeChat is not installed it shows a toast instead. It
 * returns true in both cases, so the result does not show whether a request was sent.
 */
package com.cydetec.decoration.workflow.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.decoration.workflow.base.R;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WeChatPayHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WEIXIN_CALLBACK_URL = "exampleapp://rentplat.example/main/home?scene=home&tab=contract";


    //调用微信支付
    public boolean openWeChatPay( String url ) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 7109, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Context context = AppHolder.getContext();
        // The third argument asks the SDK to check the app signature.
        IWXAPI req = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, true);

        boolean isInstall = req.isWXAppInstalled();
        if( isInstall ) {
            Map<String, String> params = UrlUtils.getUrlParams(url);
            String json = params.get( "params" );
            json = UrlUtils.urlDecode( json );
            // The params value must be JSON whose keys match PayReq field names such as appId,
            // prepayId and sign, because Gson maps by field name.
            PayReq payReq = GsonUtils2.getData(json, PayReq.class);
            // A missing appId falls back to the same constant used to create the API.
            if( TextUtils.isEmpty( payReq.appId )) {
                payReq.appId = WEIXIN_APP_ID;
            }

            String callback = params.get("callback");
            callback = UrlUtils.urlDecode( callback );
            if( TextUtils.isEmpty( callback )) {
                // 默认URL
                callback = WEIXIN_CALLBACK_URL;
            }

            // 把 callback 放在 extData 字段中
            payReq.extData = callback;
            // With the callback URL stored in extData, it can be read back from the payment
            // response.
            req.sendReq(payReq);
        }
        else {
            // The toast text comes from the module's uninstall_wechat string resource.
            Toast.makeText( context, R.string.uninstall_wechat, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

}
