/*
 * Runs the IM core under Robolectric against a MockWebServer whose URL is written to the stored
 * server setting before each test. setUp starts the server and logs each path in order, and answer
 * serves scripted JSON per path, with a 404 for anything unlisted. startIM initialises the IM for
 * one user and polls until the service has started and conversation 11 is stored; tearDown closes
 * the IM before shutting the server down. The tests cover the start-up request order and clock
 * offset, long-link push fan-out, merging of conversation detail, sending with success and
 * failure, and close.
 */
package com.cydetec.sdk.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cydetec.decoration.workflow.base.net.serverselect.SP;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.itf.MsgListener;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.param.OauthInfo;
import com.cydetec.sdk.im.service.IMService;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsServiceProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The IM core against a local server named by the app's stored server setting: start-up chain,
 * long-link push delivery, sending, close.
 */
@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {
    private MockWebServer server;
    /**
     * Request paths in arrival order; indexOf on this list shows which call came first.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().split("\\?")[0];
                paths.add(path);
                return answer(path, request.getBody().readUtf8());
            }
        });
        server.start();
        SP.getPublic().put(SP.server, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        IM.getInstance().close();
        server.shutdown();
    }

    private static MockResponse ok(String data) {
        return new MockResponse().setBody("{\"errno\":0,\"error\":\"\",\"data\":" + data + "}");
    }

    private MockResponse answer(String path, String body) {
        long now = System.currentTimeMillis();
        switch (path) {
            case "/config/time":
                // The server's clock reads five seconds ahead of the test's, which the first test
                // measures as the stored offset.
                return ok("{\"timestamp\":" + (now + 5000) + "}");
            case "/oauth/refresh":
                // Answers the token refresh with access token 'fresh', which the first test waits
                // for.
                return ok("{\"user_id\":\"u1\",\"access_token\":\"fresh\",\"refresh_token\":\"r2\",\"update_time\":" + now + ",\"expires_in\":7200000}");
            case "/config/user":
                return ok("{\"show_guide_page\":true}");
            case "/config/remind/option":
                return ok("{\"switch_status\":1}");
            case "/conv/list":
                return ok("{\"list\":[{\"conv_id\":11,\"conv_type\":1,\"name\":\"Foreman Li\",\"unread_count\":2,"
                        + "\"members\":[{\"ucid\":\"me\",\"name\":\"Me\"},{\"ucid\":\"u2\",\"name\":\"Li\"}],"
                        + "\"latest_msg\":{\"conv_id\":11,\"msg_id\":5,\"from_ucid\":\"u2\",\"msg_type\":1,\"msg_payload\":\"hi\",\"send_time\":" + (now - 1000) + "}}]}");
            case "/conv/detail":
                // The detail carries a new name but no unread_count, so the stored count of 2 must
                // survive the merge.
                return ok("{\"conv_id\":11,\"conv_type\":1,\"name\":\"Foreman Li (site 3)\"}");
            case "/msg/send":
                // The body is form-encoded text, so a message whose content is 'fail' gets a
                // non-zero errno and an error text.
                if (body.contains("msg_payload=fail")) {
                    return new MockResponse().setBody("{\"errno\":20001,\"error\":\"conv closed\"}");
                }
                return ok("{\"conv_id\":11,\"msg_id\":77,\"send_time\":" + now + "}");
            case "/follow/list":
            case "/account/list":
            case "/msg/sync":
            case "/conv/config/list":
            case "/account/config":
                return ok("{}");
            default:
                // Unlisted paths get a 404 rather than an empty success.
                return new MockResponse().setResponseCode(404);
        }
    }

    /**
     * Same polling as the helper server's: 10 ms steps, the main looper idled on each round, and a
     * 10 s limit.
     */
    private static void await(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * initIM for the user and wait until the conversation sync stored conversation 11.
     */
    private IMParam startIM(String ucid) throws InterruptedException {
        IMParam param = new IMParam(ucid, true, IMParam.SERVER_ENV_TEST, "token-" + ucid, "app", "secret", "ua", "device");
        OauthInfo oauth = new OauthInfo();
        oauth.user_id = ucid;
        oauth.refresh_token = "r1";
        oauth.expires_in = 7200000;
        // 5000000 ms have passed against a half-life of 3600000 ms for a 7200000 ms token.
        oauth.update_time = System.currentTimeMillis() - 5000000; // past half of its life: refresh
        param.oauthInfo = oauth;
        IM.getInstance().initIM(app, param);
        // Both conditions are needed because the service start and the stored conversation come
        // from different steps of initialisation.
        await(() -> shadowOf(app).peekNextStartedService() != null
                && DBManager.getInstance().getDaoSession().getConvDao().load(11L) != null);
        return param;
    }

    @Test
    public void initIM_runsStartChainAndStoresConversations() throws Exception {
        long before = System.currentTimeMillis();
        IMParam param = startIM("me1");
        // The elapsed time bounds how late the time answer can have been applied, which sets the
        // lower limit of the offset check.
        long waited = System.currentTimeMillis() - before;
        await(() -> "fresh".equals(param.oauthInfo.access_token));

        int time = paths.indexOf("/config/time");
        // Index 0 means the time call came before every other request.
        assertEquals(0, time);
        assertTrue(paths.indexOf("/oauth/refresh") > time);
        assertTrue(paths.indexOf("/config/user") > time);
        assertTrue(paths.indexOf("/conv/list") > paths.indexOf("/config/user"));
        long diff = UserConfigSP.getInstance(app).getServerTimeDifference();
        // the server's clock is 5 s ahead; its answer was taken in at most "waited" after it was sent
        assertTrue("time offset " + diff, diff >= 5000 - waited && diff <= 5000);

        Conv conv = DBManager.getInstance().getDaoSession().getConvDao().load(11L);
        assertEquals("Foreman Li", conv.getName());
        assertEquals(2, conv.getUnReadCount());
        final List<List<ConvBean>> local = new ArrayList<>();
        // fetchConvList reads back what the sync stored; Callback fails the test if onError is
        // called.
        IM.getInstance().fetchConvList(new Callback<>(local));
        await(() -> !local.isEmpty());
        ConvBean bean = local.get(0).get(0);
        assertEquals("hi", bean.latestMsg.getMsgContent());
        assertEquals(2, bean.members.size());
        // getNextStartedService takes the intent that startIM only peeked at.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(IMService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void longLinkPush_reachesListenersUnreadAndStore() throws Exception {
        startIM("me2");
        final List<Msg> newMsgs = new CopyOnWriteArrayList<>();
        final List<ConvBean> convUpdates = new CopyOnWriteArrayList<>();
        final List<Integer> unread = new CopyOnWriteArrayList<>();
        final List<IMPushBean> pushes = new CopyOnWriteArrayList<>();
        IM.getInstance().registerMsgListener(new MsgListener() {
            @Override
            public void onNewMsg(long convId, List<Msg> msgList) {
                newMsgs.addAll(msgList);
            }

            @Override
            public void onMsgUpdate(Msg msg) {
            }
        });
        IM.getInstance().registerConvListener(new ConvListener() {
            @Override
            public void onConvUpdate(List<ConvBean> convList) {
                convUpdates.addAll(convList);
            }

            @Override
            public void onConvDelete(List<Long> convIds) {
            }
        });
        IM.getInstance().registerMsgUnreadListener(unread::add);
        IM.getInstance().registerIMPushListener(pushes::add);

        String body = "{\"list\":[{\"conv_id\":11,\"conv_type\":1,\"msg_id\":6,\"from_ucid\":\"u2\",\"msg_type\":1,"
                + "\"msg_payload\":\"come to site 3\",\"send_time\":" + System.currentTimeMillis() + "}]}";
        // The push is injected through MarsServiceProxy as if it came over the long link, with
        // PUSH_CMD_NEW_MSG as its command.
        MarsServiceProxy.sInstance.deliverPushData(new MarsPushData(MsgImpl.PUSH_CMD_NEW_MSG, body.getBytes(StandardCharsets.UTF_8)));
        // Only the push and unread listeners are awaited; the message and conversation lists are
        // read afterwards without a wait of their own.
        await(() -> !pushes.isEmpty() && !unread.isEmpty());

        // No link is connected; the push arrived through the proxy alone.
        assertFalse(IM.getInstance().isMarsConnected());
        assertEquals("come to site 3", newMsgs.get(0).getMsgContent());
        // Unread goes from the synced 2 to 3 with the one new message, both on the conversation
        // and in the total.
        assertEquals(3, convUpdates.get(convUpdates.size() - 1).unReadCount);
        assertEquals(Integer.valueOf(3), unread.get(unread.size() - 1));
        assertEquals(11, pushes.get(0).convBean.convId);
        assertEquals("come to site 3", pushes.get(0).msg.getMsgContent());
        // Stored messages are keyed as convId_msgId, here 11 and 6.
        assertNotNull(DBManager.getInstance().getDaoSession().getMsgDao().load("11_6"));
    }

    @Test
    public void fetchConvDetail_withoutUnreadCount_keepsLocalUnread() throws Exception {
        startIM("me5");
        final List<ConvBean> detail = new ArrayList<>();
        IM.getInstance().fetchConvDetail(11, new Callback<>(detail));
        await(() -> !detail.isEmpty());
        assertEquals("Foreman Li (site 3)", detail.get(0).name);
        // A count of 2 in both the callback and the database shows the missing field did not reset
        // the unread count.
        assertEquals(2, detail.get(0).unReadCount);
        assertEquals(2, DBManager.getInstance().getDaoSession().getConvDao().load(11L).getUnReadCount());
    }

    @Test
    public void sendText_storesAndPosts_andServerFailureReachesOnError() throws Exception {
        startIM("me3");
        Msg text = new Msg();
        text.setMsgType(1);
        text.setMsgContent("hello");
        final List<Msg> sent = new ArrayList<>();
        IM.getInstance().sendMsg(11, text, new Callback<>(sent));
        await(() -> !sent.isEmpty());
        // 77 is the msg_id that the send route returns; the local message takes it along with the
        // success status.
        assertEquals(77, sent.get(0).getMsgId());
        assertEquals(MsgImpl.MSG_STATUS_SUCCESS, sent.get(0).getStatus());
        // The stored row is found by the local id of the sent message, and its sender is the ucid
        // the IM was started with.
        Msg stored = DBManager.getInstance().getDaoSession().getMsgDao().load(sent.get(0).getId());
        assertEquals("hello", stored.getMsgContent());
        assertEquals(MsgImpl.MSG_STATUS_SUCCESS, stored.getStatus());
        assertEquals("me3", stored.getMsgFrom());

        Msg bad = new Msg();
        bad.setMsgType(1);
        bad.setMsgContent("fail");
        final List<IMException> errors = new ArrayList<>();
        IM.getInstance().sendMsg(11, bad, new CallBackListener<Msg>() {
            @Override
            public void onResponse(Msg response) {
            }

            @Override
            public void onError(IMException e) {
                errors.add(e);
            }
        });
        await(() -> !errors.isEmpty());
        // The server's errno reaches onError as the error code, and its error text is kept as the
        // message's prompt.
        assertEquals(20001, errors.get(0).getErrorCode());
        // bad is loaded by its own id, so sendMsg gave it one and stored it before the failure
        // came back.
        Msg failed = DBManager.getInstance().getDaoSession().getMsgDao().load(bad.getId());
        assertEquals(MsgImpl.MSG_STATUS_FAILED, failed.getStatus());
        assertEquals("conv closed", failed.getErrorPrompt());
    }

    @Test
    public void close_stopsServiceAndDelivery() throws Exception {
        startIM("me4");
        final List<Msg> newMsgs = new CopyOnWriteArrayList<>();
        IM.getInstance().registerMsgListener(new MsgListener() {
            @Override
            public void onNewMsg(long convId, List<Msg> msgList) {
                newMsgs.addAll(msgList);
            }

            @Override
            public void onMsgUpdate(Msg msg) {
            }
        });
        IM.getInstance().close();

        // Both the reset and the service stop are checked with no wait, so close does them before
        // returning.
        assertFalse(IMManager.getInstance().isInitialized());
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(IMService.class.getName(), stopped.getComponent().getClassName());
        // A push after close; the 300 ms sleep and the looper idle give any delivery time to
        // happen before the empty list is asserted.
        String body = "{\"list\":[{\"conv_id\":11,\"msg_id\":9,\"from_ucid\":\"u2\",\"msg_type\":1,\"msg_payload\":\"late\"}]}";
        MarsServiceProxy.sInstance.deliverPushData(new MarsPushData(MsgImpl.PUSH_CMD_NEW_MSG, body.getBytes(StandardCharsets.UTF_8)));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newMsgs.isEmpty());
    }

    /**
     * Collects responses into the given list; any onError fails the test by throwing
     * AssertionError on whichever thread delivers it.
     */
    private static class Callback<T> implements CallBackListener<T> {
        private final List<T> out;

        Callback(List<T> out) {
            this.out = out;
        }

        @Override
        public void onResponse(T response) {
            out.add(response);
        }

        @Override
        public void onError(IMException e) {
            throw new AssertionError(e);
        }
    }
}
