/*
 * Builds the SMS share text for a web page. getSmsShareContent tags the entity's URL with a source
 * parameter through addShareParams, fills a string resource with title, URL and a label via
 * Tools.getReleaseString, and flattens the resulting Spanned back to plain text.
 */
package com.cydetec.common.vr.util;

import android.app.Activity;
import android.text.TextUtils;

import com.cydetec.common.browser.model.BaseShareEntity;
import com.cydetec.common.vr.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class VRWebViewShareListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies the string resource; the listener keeps this activity for its whole life.
     */
    private Activity mContext;

    public VRWebViewShareListener(Activity context) {
        this.mContext = context;
    }

    /**
     * 获取短信分享内容文案
     */
    public String getSmsShareContent(BaseShareEntity entity, String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{entity, type}, this, changeQuickRedirect, false,
                6005, new Class[]{BaseShareEntity.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String shareUrl = addShareParams(entity.getWebUrl(), "lianjiafrom", "message");
        // The entity must not be null; the label is "Link" only when type matches the fixed link
        // type, and a null type gives "A+".
        return Tools.getReleaseString(mContext.getString(R.string.house_sms_share_content),
                new Object[]{entity.getTitle(), Tools.trim(shareUrl), TextUtils.equals(type, "lianjialink") ? "Link" : "A+"}).toString();
    }

    /**
     * url上增加参数
     */

    private String addShareParams(String url, String key, String value) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, key, value}, this, changeQuickRedirect,
                false, 6006, new Class[]{String.class, String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Map<String, String> urlParams = UrlUtil.getUrlParams(url);
        if (null == urlParams || urlParams.size() == 0) {
            url = url + "?" + key + "=" + value;
        } else {
            url = url + "&" + key + "=" + value;
        }
        return url;
    }
}
