/*
 * Contract the chat screen uses so the host can react to entering and leaving a conversation and
 * fill in the title bar's text and buttons. Entry and button setup receive the parsed launch
 * extras, so any redirect URL or scheme is available to the host.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.im.bean.ConvBean;

/**
 * Host hooks of the chat screen's title bar and of entering and leaving a conversation.
 */
public interface IChatTitleBarSettingsDependency {
    void onCommonConversationEnter(Context context, ConvBean convBean, ChatIntentExtrasInfo chatIntentExtrasInfo);

    void onCommonConversationQuit(Context context, ConvBean convBean);

    void setupAccounConvtRightButton(Context context, ConvBean convBean, ChatIntentExtrasInfo chatIntentExtrasInfo, ImageButton rightButton);

    void setupCommonConvTitleAndRightButtons(Context context, ConvBean convBean, ChatIntentExtrasInfo chatIntentExtrasInfo,
                                             TextView title, ImageButton rightButton, ImageButton secondRightButton);
}
