/*
 * Supplies route tables for a RouteTable consumer. getClassMapping fills a caller-given map from
 * URI strings to activity classes, and getMethodMapping fills another map from URI strings to
 * reflected methods declared on RtcManager. Both methods only put entries and never clear the map,
 * so a key that is already present is replaced. The method table is built by matching names while
 * scanning getDeclaredMethods. Every overload that shares a name lands on the same keys, and the
 * one that comes last in the returned array, whose order is unspecified, wins. A listed name that
 * RtcManager does not declare simply produces no entry.
 */
package com.cydetec.router2;

import com.cydetec.decorate.live.activity.SampleActivity;
import com.cydetec.decorationworkflow.MainActivity;
import com.cydetec.decorationworkflow.im.rtc.manager.RtcManager;
import com.cydetec.decorationworkflow.ezvideo.activity.EZPlayerActivity;
import com.cydetec.decorationworkflow.login.activity.LoginActivity;
import com.cydetec.decorationworkflow.main.activity.ChatDetailActivity;
import com.cydetec.decorationworkflow.main.activity.PicViewerActivity;
import com.cydetec.decorationworkflow.qrcode.QrCodeActivity;
import com.cydetec.decorationworkflow.setting.activity.AboutUsActivity;
import com.cydetec.decorationworkflow.setting.activity.RulesActivity;
import com.cydetec.decorationworkflow.setting.activity.SettingActivity;
import com.cydetec.decorationworkflow.test.InnerTestActivity;
import com.cydetec.decorationworkflow.waterpressure.WaterPressureActivity;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class AppRouteTable implements RouteTable {
    @Override
    public void getClassMapping(Map<String, Class<?>> map) {
        // The keys are plain map keys, so a route is found only by an identical string, case
        // included. Adding a key that is already in use replaces the earlier class.
        map.put("beikejinggong://decorate/pic/viewer", PicViewerActivity.class);
        map.put("beikejinggong://decorate/chat/detail", ChatDetailActivity.class);
        map.put("beikejinggong://webbrowser", JsBridgeWebViewActivity.class);
        map.put("beikejinggong://decorate/rules", RulesActivity.class);
        map.put("beikejinggong://decorate/url_main_activity", MainActivity.class);
        map.put("beikejinggong://decorate/setting", SettingActivity.class);
        map.put("beikejinggong://decorate/login", LoginActivity.class);
        map.put("beikejinggong://decorate/water/detect", WaterPressureActivity.class);

        /*开发者选型*/
        map.put("beikejinggong://decorate/inner/test", InnerTestActivity.class);

        map.put("beikejinggong://decorate/aboutus", AboutUsActivity.class);
        map.put("beikejinggong://decorate/construction/video", EZPlayerActivity.class);

        /*二维码扫描界面*/
        map.put("beikejinggong://decorate/qrcode", QrCodeActivity.class);

        /*外部集成直播（旧直播间的测试入口）*/
        map.put("cydetec://live/sample/main", SampleActivity.class);
    }


    @Override
    public void getMethodMapping(Map<String, Method> mapping) {
        // getDeclaredMethods includes non-public methods but leaves out inherited ones, so a
        // matching name declared only on a superclass would get no route.
        Method[] methods = RtcManager.class.getDeclaredMethods();
        for (Method method : methods) {
            // The checks are independent ifs rather than else-if, but because the names are
            // distinct, each method matches at most one of them.
            if (method.getName().equals("initApp1")) {
                mapping.put("beikesteward://im_rtc/initApp1", method);
            }
            if (method.getName().equals("initApp2")) {
                mapping.put("beikesteward://im_rtc/initApp2", method);
            }
            if (method.getName().equals("setRtcIMParam")) {
                mapping.put("beikesteward://im_rtc/setRtcIMParam", method);
            }
            if (method.getName().equals("setGlobalCallback")) {
                mapping.put("beikesteward://im_rtc/setGlobalCallback", method);
            }
            if (method.getName().equals("createRoomWithIdentifier")) {
                mapping.put("beikesteward://im_rtc/createRoomWithIdentifier", method);
            }
            if (method.getName().equals("joinRoomWithIdentifier")) {
                // The two keys differ only in the case of "ID", so both spellings resolve to the
                // same method.
                mapping.put("beikesteward://im_rtc/joinRoomWithIdentifier", method);
                mapping.put("beikesteward://im_rtc/joinRoomWithIDentifier", method);
            }
            if (method.getName().equals("quitRoom")) {
                mapping.put("beikesteward://im_rtc/quitRoom", method);
            }
            if (method.getName().equals("enableMic")) {
                mapping.put("beikesteward://im_rtc/enableMic", method);
            }
            if (method.getName().equals("getMicState")) {
                mapping.put("beikesteward://im_rtc/getMicState", method);
            }
            if (method.getName().equals("enableSpeaker")) {
                mapping.put("beikesteward://im_rtc/enableSpeaker", method);
            }
            if (method.getName().equals("setUserVoiceVolumeCallback")) {
                // The route names here differ from the method name, and the method is also exposed
                // under a second key outside the im_rtc path.
                mapping.put("beikesteward://im_rtc/userVoiceVolumeCallback", method);
                mapping.put("beikesteward://setUserVoiceVolume", method);
            }
            if (method.getName().equals("setNetworkQualityCallback")) {
                mapping.put("beikesteward://im_rtc/setLJIMNetworkQuality", method);
                mapping.put("beikesteward://setLJIMNetworkQuality", method);
            }
            if (method.getName().equals("setTrtcStatisticsCallback")) {
                mapping.put("beikesteward://im_rtc/setLJIMStatistics", method);
                mapping.put("beikesteward://setLJIMStatistics", method);
            }
            if (method.getName().equals("onPause")) {
                mapping.put("beikesteward://im_rtc/onPause", method);
            }
            if (method.getName().equals("onResume")) {
                mapping.put("beikesteward://im_rtc/onResume", method);
            }
            if (method.getName().equals("onDestory")) {
                mapping.put("beikesteward://im_rtc/onDestory", method);
            }
            if (method.getName().equals("makeErrorMsg")) {
                mapping.put("beikesteward://im_rtc/makeErrorMsg", method);
            }
            if (method.getName().equals("isIdleState")) {
                mapping.put("beikesteward://im_rtc/isIdleState", method);
            }
            if (method.getName().equals("isEstablishedState")) {
                mapping.put("beikesteward://im_rtc/isEstablishedState", method);
                // The same state check is also reachable under a second, connection-status name.
                mapping.put("beikesteward://getLJIMVoiceIsConnected", method);
            }
            if (method.getName().equals("isSpeakerMode")) {
                mapping.put("beikesteward://im_rtc/isSpeakerMode", method);
            }

            // This is the one entry that uses only a top-level key, with no im_rtc alias.
            if (method.getName().equals("getSupportRtcVersion")) {
                mapping.put("beikesteward://LJIMTrtcGetVersion", method);
            }
        }
    }
}
