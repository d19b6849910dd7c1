/*
 * Default navigation used when the host provides no jump dependency. Conversations start
 * ChatActivity with the given extras, and every other link only writes to the log.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency;

/**
 * The chat UI's own navigation: conversations open its ChatActivity. It has no profile, web or VR
 * screens, so those links are only logged and schemes are left to the host (not handled).
 */
public class DefaultChatJumpActivityDependency implements IChatJumpActivityDependency {
    private static final String TAG = "ChatJumpDependency";

    @Override
    public void jumpToUserProfileActivity(Context context, String ucid, int userType) {
        Logg.i(TAG, "no profile screen in the chat UI: ucid=" + ucid + ", type=" + userType);
    }

    @Override
    public void jumpToChatActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ChatActivity.class);
        // A null bundle still opens ChatActivity, just without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A non-Activity context, such as the application context, has no task to start into, so
        // Android requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void jumpToCommonWebActivity(Context context, String title, String url) {
        Logg.i(TAG, "no web screen in the chat UI: " + url);
    }

    @Override
    public void jumpToVRWebActivity(Context context, String url) {
        Logg.i(TAG, "no VR screen in the chat UI: " + url);
    }

    @Override
    public boolean jumpToSchemeActivity(Context context, String scheme) {
        // Returning false tells the caller that the scheme was not opened.
        return false;
    }
}
