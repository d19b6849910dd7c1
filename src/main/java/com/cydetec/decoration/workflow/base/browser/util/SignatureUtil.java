/*
 * Builds the signed Authorization header for gateway requests and also offers a drawable tint
 * helper. buildAuthorization reads the access key pair from CommonWebViewSdk, so init must have
 * run first. It then assembles a canonical string from the request parts plus a fresh nonce and a
 * millisecond timestamp. sign turns that string into a Base64 HMAC-SHA256 value.
 */
package com.cydetec.decoration.workflow.base.browser.util;

import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.core.graphics.drawable.DrawableCompat;

import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.decoration.workflow.base.browser.sdk.CommonWebViewSdk;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtil {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = SignatureUtil.class.getSimpleName();

    public static Drawable tintDrawable(Drawable drawable, int color) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{drawable, new Integer(color)}, null, changeQuickRedirect, true, 6451, new Class[]{Drawable.class, Integer.TYPE}, Drawable.class);
        if (patchProxyResult.isSupported) {
            return (Drawable) patchProxyResult.result;
        }
        // Callers should use the returned wrapped drawable, because the tint is set on the
        // wrapper.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    /**
     * 根据 url 和 params 信息生成 Authorization 字段
     */
    public static String buildAuthorization(String method, String url, String host, Map<String, String> params) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{method, url, host, params}, null, changeQuickRedirect, true, 6456, new Class[]{String.class, String.class, String.class, Map.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String accessKeyId = CommonWebViewSdk.getDependency().getAccessKeyId();
        String accessKeySecret = CommonWebViewSdk.getDependency().getAccessKeySecret();
        // Random on every call, so two headers built in the same millisecond still differ.
        String nonce = HashUtil.md5(UUID.randomUUID().toString());
        // url is given without a leading slash; for example, "platform/authority/webview/list"
        // becomes "/platform/authority/webview/list".
        String path = "/" + url;
        StringBuilder queryBuilder = new StringBuilder();
        // params must be non-null. Pairs are joined with no separator in the map's iteration
        // order; for example, {authority_code=abc} gives "authority_code=abc". The server must
        // rebuild the same string, so the order changes the signature.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            queryBuilder.append(entry.getKey() + "=" + entry.getValue());
        }
        String query = queryBuilder.toString();
        String timestamp = System.currentTimeMillis() + "";
        // Fields in the signed string follow a fixed alphabetical order. The nonce and timestamp
        // are repeated in the header so the receiver can rebuild that same string, and the header
        // ends with "; ".
        return "LJ-HMAC-SHA256 accessKeyId=" + accessKeyId + "; nonce=" + nonce + "; timestamp=" + timestamp + "; signature=" + sign("accessKeyId=" + accessKeyId + "&host=" + host + "&method=" + method + "&nonce=" + nonce + "&path=" + path + "&query=" + query + "&timestamp=" + timestamp, accessKeySecret) + "; ";
    }

    private static String sign(String str, String key) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{str, key}, null, changeQuickRedirect, true, 6457, new Class[]{String.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        String signature = "";
        LogUtils.d(TAG, "stringToSign: " + str);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // String.getBytes() without a charset uses the platform default for both the key and
            // the message.
            mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
            // Flag 0 is Base64.DEFAULT, which adds line breaks. A 32-byte HMAC encodes to 44
            // characters, so only the trailing newline is stripped next.
            signature = Base64.encodeToString(mac.doFinal(str.getBytes()), 0);
            signature = signature.replaceAll("\n", "");
        } catch (Exception e) {
            // When the MAC cannot be created or keyed, the initial empty string is returned.
            LogUtils.e(TAG, "HmacSHA256 signature error: " + e.getMessage());
        }
        return signature;
    }
}
