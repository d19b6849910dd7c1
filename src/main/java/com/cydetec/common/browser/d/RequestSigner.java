/*
 * Builds an HMAC-SHA256 Authorization header value for one request. The credentials come from the
 * SDK dependency, and each call adds a fresh nonce and a millisecond timestamp. These values and
 * the request parts are joined into a fixed string to sign. The signature is placed after the
 * access key id, nonce and timestamp in the header.
 */
package com.cydetec.common.browser.d;

import android.util.Base64;

import com.cydetec.common.browser.CommonWebSdk;
import com.cydetec.common.utils.base.HashUtil;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestSigner {
    private static final String TAG = RequestSigner.class.getSimpleName();

    public static String buildAuthorization(String method, String path, String host, Map<String, String> query) {
        String accessKeyId = CommonWebSdk.getDependency().getAccessKeyId();
        String accessKeySecret= CommonWebSdk.getDependency().getAccessKeySecret();
        // The nonce is the MD5 of a random UUID, so each call produces a different signature even
        // for the same request.
        String nonce = HashUtil.md5(UUID.randomUUID().toString());
        String timestamp = System.currentTimeMillis() + "";

        // The path is expected without a leading slash. For example,
        // "platform/authority/webview/list" becomes "/platform/authority/webview/list".
        String requestPath = "/" + path;
        StringBuilder stringQuery = new StringBuilder();
        Set<Map.Entry<String, String>> entries = query.entrySet();

        // Pairs are joined with no separator, in the map's iteration order. For example, {a=1,
        // b=2} gives "a=1b=2".
        for(Map.Entry entry : entries) {
            stringQuery.append((String)entry.getKey() + "=" + (String)entry.getValue());
        }

        // The fields are joined with '&' in a fixed alphabetical order, from accessKeyId through
        // timestamp.
        String stringNeedToSign = "accessKeyId=" + accessKeyId + "&host=" + host + "&method=" + method + "&nonce=" + nonce + "&path=" + requestPath + "&query=" + stringQuery.toString() + "&timestamp=" + timestamp;
        StringBuilder signature = new StringBuilder();
        // Each part ends with "; ", including the final signature part.
        signature.append("LJ-HMAC-SHA256 ").append("accessKeyId=").append(accessKeyId).append("; ");
        signature.append("nonce=").append(nonce).append("; ");
        signature.append("timestamp=").append(timestamp).append("; ");
        signature.append("signature=").append(sign(stringNeedToSign, accessKeySecret)).append("; ");
        return signature.toString();
    }

    private static String sign(String stringNeedToSign, String accessKeySecret) {
        String result = "";
        Logger.d(TAG, "stringToSign: " + stringNeedToSign);

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(accessKeySecret.getBytes(), "HmacSHA256"));
            // Base64.DEFAULT breaks long output into lines, so the newlines are removed to keep
            // the header on one line.
            String s = Base64.encodeToString(mac.doFinal(stringNeedToSign.getBytes()),Base64.DEFAULT);
            result = s.replaceAll("\n", "");
        } catch (Exception e) {
            // If this fails, the empty starting value is returned as the signature.
            Logger.e(TAG, "HmacSHA256 signature error: " + e.getMessage());
        }

        return result;
    }
}
