/*
 * Opens ChatDetailActivity for conversation 11 against a ChatTestServer and checks the messages,
 * the title, the read report and the sending of text. The user token and id are stored before
 * ChatSdkHelper.init, and the test waits for the conversation to be stored before starting the
 * activity. controller is kept so tearDown can destroy the activity before closing the server.
 */
package com.cydetec.decorationworkflow.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.decorationworkflow.utils.chat.ChatSdkHelper;
import com.cydetec.decorationworkflow.utils.chat.ChatTitleBarSettingsDependency;
import com.cydetec.sdk.chatui.ChatTestServer;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The chat screen shows the conversation's messages from the IM under the title the title-bar
 * dependency sets up, and sends typed text through the IM.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {
    private ChatTestServer server;
    private ActivityController<ChatDetailActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new ChatTestServer();
    }

    @After
    public void tearDown() throws Exception {
        // Null when the test failed before building the activity.
        if (controller != null) {
            controller.destroy();
        }
        server.close();
    }

    @Test
    public void showsMessages_andSendsText() throws Exception {
        UserPrefs.getInstance().setAccessToken("tok-503");
        UserPrefs.getInstance().setClientUcid(503L);
        ChatSdkHelper.init(server.app);
        server.awaitConvStored();

        Intent intent = new Intent(server.app, ChatDetailActivity.class)
                .putExtras(ChatFragment.buildIntentExtras().convId(11).get());
        controller = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup();
        ChatDetailActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // Messages load asynchronously; await polls until the newest text is shown before the
        // visible texts are read.
        ChatTestServer.await(() -> ChatTestServer.shownTexts(root).contains("are you on site?"));

        List<String> texts = ChatTestServer.shownTexts(root);
        assertTrue(texts.toString(), texts.contains("Foreman Li"));
        assertTrue(texts.toString(), texts.contains("tiles arrived"));
        // The title-bar dependency recorded the conversation being shown.
        assertEquals(11, ChatTitleBarSettingsDependency.sCurrentConvId);
        assertEquals(View.GONE, root.findViewById(R.id.chatui_title_right_btn2).getVisibility());
        // Opening the conversation reports it as read to the server.
        ChatTestServer.await(() -> server.received("/msg/read"));

        ((EditText) root.findViewById(R.id.chatui_input)).setText("on my way");
        root.findViewById(R.id.chatui_send).performClick();
        ChatTestServer.await(() -> server.received("/msg/send") && ChatTestServer.shownTexts(root).contains("on my way"));
        // The send request's form carries the conversation, message type 1 and the URL-encoded
        // text, with the space as %20.
        assertTrue(server.requests.toString(), server.received("/msg/send conv_id=11&msg_type=1&msg_payload=on%20my%20way"));
        assertTrue(ChatTestServer.shownTexts(root).contains("on my way"));
    }
}
