/*
 * Recognises and reads IM chat links. Text is first passed through normalizeUri, which gives
 * scheme-relative "//im/..." links a scheme, and then parsed with android.net.Uri. isImUri checks
 * only for host "im", isChatUri also needs path "/chat", and parseChatUri copies a chat link's
 * query into a ChatUriParams.
 */
package com.cydetec.decorationworkflow.utils.chat;

import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Set;

public class ChatUriUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isChatUri(String uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 8881, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Input that StringUtil.isBlanks reports as blank is not treated as a link and never
        // reaches normalizeUri.
        if (StringUtil.isBlanks(uri)) {
            return false;
        }
        Uri parsed = Uri.parse(normalizeUri(uri));
        if (parsed == null) {
            return false;
        }
        String host = parsed.getHost();
        String path = parsed.getPath();
        // Both parts must match exactly: "//im/chat?conv_id=5" gives host im and path /chat, so
        // true, while "//im/list" gives false here but true from isImUri.
        return TextUtils.equals("im", host) && TextUtils.equals("/chat", path);
    }

    public static boolean isImUri(String uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 8880, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (StringUtil.isBlanks(uri)) {
            return false;
        }
        Uri parsed = Uri.parse(normalizeUri(uri));
        if (parsed == null) {
            return false;
        }
        // Any path passes, so every IM link, chat links included, returns true.
        return TextUtils.equals("im", parsed.getHost());
    }

    public static ChatUriParams parseChatUri(Uri uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 8883, new Class[]{Uri.class}, ChatUriParams.class);
        if (proxy.isSupported) {
            return (ChatUriParams) proxy.result;
        }
        // The host is not checked, so any link whose path is /chat is read.
        if (!TextUtils.equals("/chat", uri.getPath())) {
            return null;
        }
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // A chat link with no query at all gives null rather than an empty ChatUriParams.
        if (CollectionUtil.isEmpty(queryParameterNames)) {
            return null;
        }
        ChatUriParams chatUriParams = new ChatUriParams();
        if (queryParameterNames.contains("from_ucid")) {
            // getQueryParameter returns the first value for a repeated key, already decoded from
            // percent escapes; the same holds for every string field below.
            chatUriParams.from_ucid = uri.getQueryParameter("from_ucid");
        }
        try {
            if (queryParameterNames.contains("conv_id")) {
                // A value that is present but empty or non-numeric makes this method return null.
                // The same applies to conv_type, msg_id and msg_local_id.
                chatUriParams.conv_id = Long.parseLong(uri.getQueryParameter("conv_id"));
            }
            if (queryParameterNames.contains("conv_type")) {
                chatUriParams.conv_type = Integer.parseInt(uri.getQueryParameter("conv_type"));
            }
            if (queryParameterNames.contains("msg_id")) {
                chatUriParams.msg_id = Long.parseLong(uri.getQueryParameter("msg_id"));
            }
            if (queryParameterNames.contains("msg_local_id")) {
                chatUriParams.msg_local_id = Long.parseLong(uri.getQueryParameter("msg_local_id"));
            }
        } catch (NumberFormatException e) {
            // Example: "?conv_id=12&msg_id=abc" fails on msg_id, so the conv_id already read is
            // discarded along with the object.
            return null;
        }
        if (queryParameterNames.contains("redirect_url")) {
            chatUriParams.redirect_url = uri.getQueryParameter("redirect_url");
        }
        if (queryParameterNames.contains("redirect_scheme")) {
            chatUriParams.redirect_scheme = uri.getQueryParameter("redirect_scheme");
        }
        if (queryParameterNames.contains("house_info")) {
            chatUriParams.house_info = uri.getQueryParameter("house_info");
        }
        // Unknown keys are ignored, and the object is still returned when none of the listed keys
        // was present, for example with only "foo=1".
        return chatUriParams;
    }

    // Scheme-relative "//im/..." links get the IM scheme prepended so they parse with a host
    public static String normalizeUri(String uri) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 8884, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Empty or null input gives null.
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return uri.startsWith("//im/") ? "lianjiaim:" + uri : uri;
    }
}
