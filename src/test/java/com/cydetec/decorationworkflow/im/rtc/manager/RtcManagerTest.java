/*
 * Drives the VR page's RTC dependency end to end without a working TRTC room: version lookup,
 * global callback registration, SDK setup, a join that fails to enter, then microphone and quit
 * calls. Answers arrive as JSON strings collected in call order, so each index in answers belongs
 * to one call: 0 join, 1 enableMic, 2 getMicState, 3 quitRoom.
 */
package com.cydetec.decorationworkflow.im.rtc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.common.vr.webview.VrRtcDependency;
import com.cydetec.decorationworkflow.rtc.RouterRtcDependency;
import com.cydetec.router2.Router;
import com.tencent.trtc.TRTCCloud;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The VR page's RTC calls go through RouterRtcDependency as router method calls
 * (beikesteward://im_rtc/*, the app's route table) to RtcManager, which runs them on the TRTC
 * wrapper; the voice-room cloud is the stand-in, which cannot enter a room.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcManagerTest {
    @Test
    public void vrRtcCallsReachRtcManagerThroughTheRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VrRtcDependency rtc = new RouterRtcDependency();
        // Copy-on-write lists take adds from whichever thread runs the callbacks while the test
        // reads them.
        List<String> global = new CopyOnWriteArrayList<>();
        List<String> answers = new CopyOnWriteArrayList<>();

        assertEquals("1", Router.create("beikesteward://LJIMTrtcGetVersion").call());
        rtc.setGlobalCallback(app, global::add);                 // im_rtc/initApp1 + setGlobalCallback
        InitSdk.initRtc();                                      // im_rtc/setRtcIMParam with the marshalled RtcParam
        rtc.joinRtcRoom(1, "u100", 7, answers::add);            // im_rtc/joinRoomWithIdentifier

        JSONObject joined = new JSONObject(answers.get(0));
        assertEquals(TRTCCloud.ERR_ROOM_ENTER_FAIL, joined.getInt("errno"));
        assertEquals(7, joined.getInt("roomID"));
        assertEquals("u100", joined.getString("identifier"));
        // The failed room entry reaches the global callback as well as the join's own callback.
        assertEquals(TRTCCloud.ERR_ROOM_ENTER_FAIL, new JSONObject(global.get(0)).getInt("errno"));
        // After the failed entry the manager reports itself idle again.
        assertEquals(true, Router.create("beikesteward://im_rtc/isIdleState").call());
        assertEquals("entering the room failed", rtc.rtcMakeErrorMsg(TRTCCloud.ERR_ROOM_ENTER_FAIL));

        rtc.enableMic(false, answers::add);
        rtc.getMicState(answers::add);
        // Index 2 is getMicState, reporting status 0 after enableMic(false).
        assertEquals(0, new JSONObject(answers.get(2)).getInt("status"));
        rtc.quitRoom(answers::add);
        assertEquals(RtcManager.ERRNO_NOT_IN_ROOM, new JSONObject(answers.get(3)).getInt("errno"));
        // Four answers for four calls: each call answered exactly once.
        assertTrue(answers.size() == 4);
    }
}
