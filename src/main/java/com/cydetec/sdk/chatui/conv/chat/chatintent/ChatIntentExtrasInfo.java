/*
 * Reads a chat screen's launch extras from a Bundle into public fields. Whoever fills that Bundle
 * must use the three key constants below.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

import android.os.Bundle;

/**
 * What a chat screen was opened with: the conversation and an optional page to open on entry
 * (a web URL or an app scheme).
 */
public class ChatIntentExtrasInfo {
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.conv.conv_id";
    public static final String EXTRA_REDIRECT_URL = "com.cydetec.sdk.chatui.conv.redirect_url";
    public static final String EXTRA_REDIRECT_SCHEME = "com.cydetec.sdk.chatui.conv.redirect_scheme";

    public long convId;
    public String redirectUrl;
    public String redirectScheme;

    /**
     * Never returns null. A null bundle leaves convId at 0 and both redirects null. Bundle.getLong
     * also gives 0 for a missing key, so a convId of 0 cannot be told apart from an absent one.
     */
    public static ChatIntentExtrasInfo fromBundle(Bundle bundle) {
        ChatIntentExtrasInfo info = new ChatIntentExtrasInfo();
        if (bundle != null) {
            info.convId = bundle.getLong(EXTRA_CONV_ID);
            info.redirectUrl = bundle.getString(EXTRA_REDIRECT_URL);
            info.redirectScheme = bundle.getString(EXTRA_REDIRECT_SCHEME);
        }
        return info;
    }
}
