/*
 * Chat screen that reuses the SDK's ChatActivity unchanged; onCreate only delegates to the
 * superclass.
 */
package com.cydetec.decorationworkflow.main.activity;

import android.os.Bundle;

import com.cydetec.sdk.chatui.conv.chat.ChatActivity;

public class ChatDetailActivity extends ChatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
