/*
 * Hosts IMFragment in a bare FragmentActivity after the chat UI SDK is set up against a
 * ChatTestServer with the default business dependency. It checks the conversation row and its
 * unread count, and that tapping the row starts ChatActivity for conversation 11. The conversation
 * must be stored before the fragment is added. controller is kept so tearDown destroys the host
 * before the server closes.
 */
package com.cydetec.decorationworkflow.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.ChatTestServer;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.chatui.init.ChatUiInitBuilder;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiBusinessDependency;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The messages tab lists the IM's conversations with their unread counts; a tap opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class IMFragmentTest {
    private ChatTestServer server;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new ChatTestServer();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        server.close();
    }

    @Test
    public void listsConversationsWithUnread_andTapOpensChat() throws Exception {
        // The SDK's own navigation: the app's goes through the route table to ChatDetailActivity.
        ChatUiInitBuilder.with(server.app).initIMSDK(ChatTestServer.param("me-tab"))
                .initChatUiBusinessDependency(new DefaultChatUiBusinessDependency()).doInit();
        server.awaitConvStored();

        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // commitNow adds the fragment synchronously, so its views are in the content frame right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IMFragment()).commitNow();
        View root = host.findViewById(android.R.id.content);
        // The list fills asynchronously; await waits for the conversation's name to appear.
        ChatTestServer.await(() -> ChatTestServer.shownTexts(root).contains("Foreman Li"));

        List<String> texts = ChatTestServer.shownTexts(root);
        assertTrue(texts.toString(), texts.contains("tiles arrived"));
        // The unread count is shown as the text 2.
        assertTrue(texts.toString(), texts.contains("2"));

        RecyclerView list = root.findViewById(R.id.chatui_conv_list);
        // The first row is the conversation checked below, id 11.
        list.getChildAt(0).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        // The default dependency starts the SDK's own ChatActivity, carrying the conversation id
        // as a long extra.
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(11L, started.getLongExtra(ChatIntentExtrasInfo.EXTRA_CONV_ID, 0));
    }
}
