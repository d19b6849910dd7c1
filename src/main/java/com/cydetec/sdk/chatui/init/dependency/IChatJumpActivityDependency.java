/*
 * Navigation contract the chat UI calls for every link or conversation it opens. The host may
 * supply its own; the default implementation only opens conversations.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;
import android.os.Bundle;

/**
 * Where the chat UI's links lead: a user's profile, a conversation (bundle from
 * ChatFragment.buildIntentExtras()), a web page, a VR page, an app scheme.
 */
public interface IChatJumpActivityDependency {
    void jumpToUserProfileActivity(Context context, String ucid, int userType);

    /**
     * The bundle is passed through untouched. The default implementation copies it into the
     * ChatActivity intent's extras.
     */
    void jumpToChatActivity(Context context, Bundle bundle);

    void jumpToCommonWebActivity(Context context, String title, String url);

    void jumpToVRWebActivity(Context context, String url);

    /**
     * @return true when the scheme was opened
     */
    boolean jumpToSchemeActivity(Context context, String scheme);
}
