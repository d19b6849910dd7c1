/*
 * Lets the chat UI adjust the title bar of conversation screens and records which conversation is
 * open. Entering a common conversation stores its id in the static sCurrentConvId and quitting
 * resets it to 0; the title setup hides the second right button and leaves the rest as the SDK
 * drew it.
 */
package com.cydetec.decorationworkflow.utils.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.chatui.init.dependency.IChatTitleBarSettingsDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatTitleBarSettingsDependency implements IChatTitleBarSettingsDependency {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by every instance, so it can be read without a reference to this object; 0
     * means no common conversation is open, as set on quit.
     */
    public static long sCurrentConvId;

    @Override // com.cydetec.sdk.chatui.init.dependency.IChatTitleBarSettingsDependency
    public void onCommonConversationEnter(Context context, ConvBean convBean, ChatIntentExtrasInfo chatIntentExtrasInfo) {
        sCurrentConvId = convBean.convId;
    }

    @Override // com.cydetec.sdk.chatui.init.dependency.IChatTitleBarSettingsDependency
    public void onCommonConversationQuit(Context context, ConvBean convBean) {
        // The reset happens on any quit, without comparing convBean to the stored id.
        sCurrentConvId = 0L;
    }

    /**
     * Left empty, so the account conversation's right button keeps whatever the SDK set.
     */
    @Override // com.cydetec.sdk.chatui.init.dependency.IChatTitleBarSettingsDependency
    public void setupAccounConvtRightButton(Context context, ConvBean convBean, ChatIntentExtrasInfo chatIntentExtrasInfo, ImageButton imageButton) {
    }

    @Override // com.cydetec.sdk.chatui.init.dependency.IChatTitleBarSettingsDependency
    public void setupCommonConvTitleAndRightButtons(Context context, ConvBean convBean, ChatIntentExtrasInfo chatIntentExtrasInfo, TextView title, ImageButton rightButton, ImageButton secondRightButton) {
        if (PatchProxy.proxy(new Object[]{context, convBean, chatIntentExtrasInfo, title, rightButton, secondRightButton}, this, changeQuickRedirect, false, 8872, new Class[]{Context.class, ConvBean.class, ChatIntentExtrasInfo.class, TextView.class, ImageButton.class, ImageButton.class}, Void.TYPE).isSupported) {
            return;
        }
        // The second right button is hidden and takes no space, while the title and first button
        // are left as they are.
        secondRightButton.setVisibility(View.GONE);
    }
}
