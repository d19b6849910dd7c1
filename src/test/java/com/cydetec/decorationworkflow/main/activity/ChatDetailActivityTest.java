package com.cydetec.decorationworkflow.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cydetec.decorationworkflow.utils.chat.ChatTitleBarSettingsDependency;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.ChatTestServer;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The chat screen shows the conversation's messages from the IM under the title the title-bar
 * dependency sets up, and sends typed text through the IM.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {
    private ChatTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new ChatTestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void showsMessages_andSendsText() throws Exception {
        ChatUiSdk.setChatTitleBarSettingsDependency(new ChatTitleBarSettingsDependency());
        IM.getInstance().initIM(server.app, ChatTestServer.param("me"));
        server.awaitConvStored();

        Intent intent = new Intent(server.app, ChatDetailActivity.class)
                .putExtras(ChatFragment.buildIntentExtras().convId(11).get());
        ChatDetailActivity activity = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        ChatTestServer.await(() -> ChatTestServer.shownTexts(root).contains("are you on site?"));

        List<String> texts = ChatTestServer.shownTexts(root);
        assertTrue(texts.toString(), texts.contains("Foreman Li"));
        assertTrue(texts.toString(), texts.contains("tiles arrived"));
        assertEquals(11, ChatTitleBarSettingsDependency.sCurrentConvId);
        assertEquals(View.GONE, root.findViewById(R.id.chatui_title_right_btn2).getVisibility());
        assertTrue(server.received("/msg/read"));

        ((EditText) root.findViewById(R.id.chatui_input)).setText("on my way");
        root.findViewById(R.id.chatui_send).performClick();
        ChatTestServer.await(() -> server.received("/msg/send") && ChatTestServer.shownTexts(root).contains("on my way"));
        assertTrue(server.requests.toString(), server.received("/msg/send conv_id=11&msg_type=1&msg_payload=on%20my%20way"));
        assertTrue(ChatTestServer.shownTexts(root).contains("on my way"));
    }
}
