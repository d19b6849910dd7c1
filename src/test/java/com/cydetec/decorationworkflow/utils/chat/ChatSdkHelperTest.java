/*
 * Starts the chat SDK through ChatSdkHelper for the stored user, against ChatTestServer, and
 * checks three things. The IM session is keyed by the stored ucid. The server's conversation list
 * syncs into local storage. A second init keeps the session, and closeIM ends it.
 */
package com.cydetec.decorationworkflow.utils.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.ChatTestServer;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * After login ChatSdkHelper.init starts the IM for the stored user (conversations synced from the
 * server); a second call leaves the running IM alone; closeIM (logout) signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSdkHelperTest {
    private ChatTestServer server;

    @Before
    public void setUp() throws Exception {
        // A new chat server is made for each test and closed afterwards, so sessions never cross
        // tests.
        server = new ChatTestServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void initAfterLogin_startsIMForUser_closeIMSignsOut() throws Exception {
        UserPrefs.getInstance().setAccessToken("tok-501");
        UserPrefs.getInstance().setClientUcid(501L);
        // init reads the user from UserPrefs, so both values have to be stored before it runs.
        ChatSdkHelper.init(server.app);

        assertTrue(ChatUiSdk.isLogin());
        // The numeric ucid 501 reaches the IM as the string "501".
        assertEquals("501", IMManager.getInstance().getIMParam().ucid);
        // Blocks until the synced conversations are stored, so the fetch below reads stored data
        // instead of racing the sync.
        server.awaitConvStored();
        final List<List<ConvBean>> convs = new ArrayList<>();
        // The fetch answers through a callback on another thread; its result is collected into a
        // list and waited on.
        IM.getInstance().fetchConvList(new CallBackListener<List<ConvBean>>() {
            @Override
            public void onResponse(List<ConvBean> response) {
                convs.add(response);
            }

            @Override
            public void onError(IMException e) {
                // An error from the fetch fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        });
        ChatTestServer.await(() -> !convs.isEmpty());
        assertEquals("Foreman Li", convs.get(0).get(0).name);
        assertEquals(2, convs.get(0).get(0).unReadCount);

        // A second init while logged in leaves the session running; the test checks only that the
        // login holds.
        ChatSdkHelper.init(server.app);
        assertTrue(ChatUiSdk.isLogin());

        ChatSdkHelper.closeIM();
        assertFalse(ChatUiSdk.isLogin());
    }
}
