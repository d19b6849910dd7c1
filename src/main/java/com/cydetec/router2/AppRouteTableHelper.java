/*
 * Registers this app's routes in a RouteTable. Fourteen activity classes go in under fixed route
 * strings. RtcLiveApi is then scanned by reflection, and each method whose name appears in the
 * if-else chain is inserted under one or more route strings, so the table maps strings both to
 * classes and to Method objects. Methods whose names are not in the chain, and methods RtcLiveApi
 * only inherits, are never registered.
 */
package com.cydetec.router2;

import com.cydetec.decorationworkflow.MainActivity;
import com.cydetec.decorationworkflow.ezplaybacklist.EZPlayBackListActivity;
import com.cydetec.decorationworkflow.ezvideo.activity.EZPlayerActivity;
import com.cydetec.decorationworkflow.file.FileBrowseActivity;
import com.cydetec.decorationworkflow.login.activity.LoginActivity;
import com.cydetec.decorationworkflow.main.activity.ChatDetailActivity;
import com.cydetec.decorationworkflow.main.activity.PicViewerActivity;
import com.cydetec.decorationworkflow.rtc.RtcLiveApi;
import com.cydetec.decorationworkflow.qrcode.QrCodeActivity;
import com.cydetec.decorationworkflow.setting.activity.AboutUsActivity;
import com.cydetec.decorationworkflow.setting.activity.RulesActivity;
import com.cydetec.decorationworkflow.setting.activity.SettingActivity;
import com.cydetec.decorationworkflow.test.InnerTestActivity;
import com.cydetec.decorationworkflow.waterpressure.WaterPressureActivity;
import com.cydetec.decorationworkflow.webview.JsBridgeWebViewActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class AppRouteTableHelper implements RouteTableHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void fillMapping(RouteTable table) {
        // When PatchProxy reports isSupported, none of the inserts below run, so this helper adds
        // no routes.
        if (PatchProxy.proxy(new Object[]{table}, this, changeQuickRedirect, false, 10462,
                new Class[]{RouteTable.class}, void.class).isSupported) {
            return;
        }
        // All activity routes share one scheme and the RTC method routes below use another, so the
        // two groups never share a key.
        table.insert("beikejinggong://decorate/inner/test", InnerTestActivity.class);
        table.insert("beikejinggong://webbrowser", JsBridgeWebViewActivity.class);
        table.insert("beikejinggong://decorate/qrcode", QrCodeActivity.class);
        table.insert("beikejinggong://decorate/water/detect", WaterPressureActivity.class);
        table.insert("beikejinggong://decorate/chat/detail", ChatDetailActivity.class);
        table.insert("beikejinggong://decorate/login", LoginActivity.class);
        table.insert("beikejinggong://decorate/pic/viewer", PicViewerActivity.class);

        table.insert("beikejinggong://decorate/aboutus", AboutUsActivity.class);
        table.insert("beikejinggong://decorate/url_main_activity", MainActivity.class);
        table.insert("beikejinggong://decorate/construction/seeback/page", EZPlayBackListActivity.class);
        table.insert("beikejinggong://decorate/rules", RulesActivity.class);
        table.insert("beikejinggong://decorate/construction/video", EZPlayerActivity.class);
        table.insert("beikejinggong://decorate/setting", SettingActivity.class);
        table.insert("beikejinggong://decorate/file/browser", FileBrowseActivity.class);

        // getDeclaredMethods includes private methods but returns them in no set order. If
        // RtcLiveApi declares several methods with one name, each is inserted under the same key,
        // and the outcome then depends on that order and on how insert handles a repeated key.
        Method[] rtcLiveApiMethods = RtcLiveApi.class.getDeclaredMethods();
        for (Method method:rtcLiveApiMethods){
        	// Matching is by exact method name only, ignoring parameter types.
        	String methodName = method.getName();
        	//音视频操作接口
			if (methodName.equals("initApp1")){
				// Each name matches at most one branch of the chain, but a single branch may
				// insert the method under several keys.
				table.insert("beikesteward://im_rtc/initApp1", method);
			}else if (methodName.equals("initApp2")) {
				table.insert("beikesteward://im_rtc/initApp2", method);
			}else if (methodName.equals("setRtcIMParam")){
				table.insert("beikesteward://im_rtc/setRtcIMParam", method);
			}else if (methodName.equals("setGlobalCallback")){
				table.insert("beikesteward://im_rtc/setGlobalCallback", method);
			}else if (methodName.equals("createRoomWithIdentifier")){
				table.insert("beikesteward://im_rtc/createRoomWithIdentifier", method);
			}else if (methodName.equals("joinRoomWithIdentifier")){
				// The same method goes in a second time under a key that differs from the first
				// only in the case of one letter, so both spellings are present in the table.
				table.insert("beikesteward://im_rtc/joinRoomWithIdentifier", method);
				table.insert("beikesteward://im_rtc/joinRoomWithIDentifier", method);
			}else if (methodName.equals("quitRoom")){
				table.insert("beikesteward://im_rtc/quitRoom", method);
			}else if (methodName.equals("enableMic")){
				table.insert("beikesteward://im_rtc/enableMic", method);
			}else if (methodName.equals("getMicState")){
				table.insert("beikesteward://im_rtc/getMicState", method);
			}else if (methodName.equals("enableSpeaker")){
				table.insert("beikesteward://im_rtc/enableSpeaker", method);
			}
			//回调监听接口
			else if (methodName.equals("setUserVoiceVolumeCallback")){
				// Callback setters also get an alias without the im_rtc path segment. Their keys
				// do not copy the method name: setUserVoiceVolumeCallback, for example, is stored
				// as userVoiceVolumeCallback and setUserVoiceVolume.
				table.insert("beikesteward://im_rtc/userVoiceVolumeCallback", method);
				table.insert("beikesteward://setUserVoiceVolume", method);
			}else if (methodName.equals("setNetworkQualityCallback")){
				table.insert("beikesteward://im_rtc/setLJIMNetworkQuality", method);
				table.insert("beikesteward://setLJIMNetworkQuality", method);
			}else if (methodName.equals("setTrtcStatisticsCallback")){
				table.insert("beikesteward://im_rtc/setLJIMStatistics", method);
				table.insert("beikesteward://setLJIMStatistics", method);
			}
			//Activity回调
			else if (methodName.equals("onPause")){
				// Lifecycle methods are routed like any other call, under keys that copy the
				// method names exactly.
				table.insert("beikesteward://im_rtc/onPause", method);
			}else if (methodName.equals("onResume")){
				table.insert("beikesteward://im_rtc/onResume", method);
			}else if (methodName.equals("onDestory")){
				table.insert("beikesteward://im_rtc/onDestory", method);
			}
			//辅助接口
			else if (methodName.equals("makeErrorMsg")){
				table.insert("beikesteward://im_rtc/makeErrorMsg", method);
			}else if (methodName.equals("isIdleState")){
				table.insert("beikesteward://im_rtc/isIdleState", method);
			}else if (methodName.equals("isEstablishedState")){
				table.insert("beikesteward://im_rtc/isEstablishedState", method);
				// isEstablishedState also answers under a second key outside the im_rtc path.
				table.insert("beikesteward://getLJIMVoiceIsConnected", method);
			}else if (methodName.equals("isSpeakerMode")){
				table.insert("beikesteward://im_rtc/isSpeakerMode", method);
			}else if (methodName.equals("getSupportRtcVersion")){
				// getSupportRtcVersion gets only one key, which lacks the im_rtc segment.
				table.insert("beikesteward://LJIMTrtcGetVersion", method);
			}
			//模块通用回调
			else if (methodName.equals("share")){
				// share is the only method whose key adds a path segment after its own name.
				table.insert("beikesteward://im_rtc/share/menu", method);
			}
		}
    }
}
