/*
 * Shows one conversation by hosting a ChatFragment, passing the intent's extras as its arguments.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

/**
 * The chat screen: hosts a ChatFragment for the conversation its extras name, in the theme the
 * host's page config gives.
 */
public class ChatActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme takes effect; a value of 0 keeps the theme from
        // the manifest.
        int theme = ChatUiSdk.getChatUiPageConfigDependency().getActivityThemeResId(getClass());
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_chat);
        // After recreation the fragment manager restores the fragment itself, so the fragment is
        // added only on a fresh start. commitNow adds it at once.
        if (savedInstanceState == null) {
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.chatui_chat_container, fragment).commitNow();
        }
    }
}
