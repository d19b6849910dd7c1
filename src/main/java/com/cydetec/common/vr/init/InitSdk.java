/*
 * Holds process-wide VR SDK state in static fields and wires it together. initVrWebViewActivity
 * stores the JS bridge callback and application context, builds fresh default RTC, explain and IM
 * bridge callbacks, and injects whichever dependencies were registered beforehand. Most other
 * methods read that state back, deriving user, room and scheme data from the bridge's static data
 * or the RTC callback, with empty or "0" fallbacks. initRtcParams must run before initRtc, which
 * packs the stored RTC settings with the current user's id, token and device id and hands them to
 * a router call. Every method except initRtcParams first lets PatchProxy intercept it.
 */
package com.cydetec.common.vr.init;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.common.vr.R;
import com.cydetec.common.vr.bean.ImportantParamBean;
import com.cydetec.common.vr.bean.RtcParam;
import com.cydetec.common.vr.dependency.VrExplainDependency;
import com.cydetec.common.vr.dependency.VrIMDependency;
import com.cydetec.common.vr.itf.BaseVrBridgeCallback;
import com.cydetec.common.vr.itf.VrExplainBridgeCallback;
import com.cydetec.common.vr.itf.VrIMBridgeCallback;
import com.cydetec.common.vr.itf.VrRtcBridgeCallBack;
import com.cydetec.common.vr.itf.impl.DefaultVrAdvancedExplainBridgeCallback;
import com.cydetec.common.vr.itf.impl.DefaultVrIMBridgeCallback;
import com.cydetec.common.vr.itf.impl.DefaultVrRtcBridgeCallback;
import com.cydetec.common.vr.itf.impl.DefaultVrSimpleExplainBridgeCallback;
import com.cydetec.common.vr.itf.impl.VrCommonWithCallback;
import com.cydetec.common.vr.log.VrLog;
import com.cydetec.common.vr.net.NetManager;
import com.cydetec.common.vr.util.MainRouterUtil;
import com.cydetec.common.vr.util.StaticDataHelper;
import com.cydetec.common.vr.util.Tools;
import com.cydetec.common.vr.webview.VrJsBridgeCallBack;
import com.cydetec.common.vr.webview.VrRtcDependency;
import com.cydetec.router2.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class InitSdk {
    /**
     * Redirect handed to every PatchProxy.proxy call in this class; when the proxy reports
     * isSupported, the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Context mApplicationContext;
    /**
     * Passed into RtcParam by initRtc; no method here assigns it, so callers set it directly.
     */
    public static boolean sIsDebug;

    /**
     * The bridge callbacks below are replaced with new default instances on every
     * initVrWebViewActivity call, so only dependencies held in the s*Dependency fields carry over
     * to the new instances.
     */
    public static BaseVrBridgeCallback sVrCommonWithCallback;
    /**
     * rtcRoomId and rtcIdentifier cast this to DefaultVrRtcBridgeCallback, so anything assigned
     * here must be that type.
     */
    public static VrRtcBridgeCallBack sVrNativeBridgeCallback;
    public static VrExplainBridgeCallback sVrAdvancedExplainBridgeCallback;
    public static VrExplainBridgeCallback sVrSimpleExplainBridgeCallback;
    public static VrIMBridgeCallback sVrIMBridgeCallback;


    /**
     * Source of static data, token and cookie; while null, getStaticData returns null and the
     * fallbacks in scheme, rtcUserId and hasUaPrefix apply.
     */
    public static VrJsBridgeCallBack sVrJsBridgeCallBack;

    /**
     * Kept so a dependency registered before initVrWebViewActivity can still be injected into the
     * callbacks it creates.
     */
    public static VrRtcDependency sVrRtcDependency;
    // 解说
    public static VrExplainDependency sVrExplainDependency;
    // IM
    public static VrIMDependency sVrIMDependency;

    /**
     * RTC and explain dependencies reach the new callbacks whichever side is called first, because
     * both their setters and this method push them. sVrIMDependency has no setter here and is
     * applied only if assigned before this call.
     */
    public static void initVrWebViewActivity(VrJsBridgeCallBack vrJsBridgeCallback, Context applicationContext, boolean allVrEnable) {
        if (PatchProxy.proxy(new Object[]{vrJsBridgeCallback, applicationContext, new Byte(allVrEnable ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5621, new Class[]{VrJsBridgeCallBack.class, Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Tools.logInitStart();
        sVrJsBridgeCallBack = vrJsBridgeCallback;
        mApplicationContext = applicationContext;
        sVrNativeBridgeCallback = new DefaultVrRtcBridgeCallback();
        sVrAdvancedExplainBridgeCallback = new DefaultVrAdvancedExplainBridgeCallback();
        sVrSimpleExplainBridgeCallback = new DefaultVrSimpleExplainBridgeCallback();
        sVrIMBridgeCallback = new DefaultVrIMBridgeCallback();

        sVrCommonWithCallback = new VrCommonWithCallback();

        // The callback null checks always pass right after construction; the dependency checks
        // skip injection when nothing was registered yet.
        if (sVrRtcDependency != null && sVrNativeBridgeCallback != null) {
            sVrNativeBridgeCallback.setVrRtcDependency(sVrRtcDependency);
        }

        if (sVrExplainDependency != null && sVrAdvancedExplainBridgeCallback != null) {
            sVrAdvancedExplainBridgeCallback.setVrExplainDependency(sVrExplainDependency);
        }

        if (sVrExplainDependency != null && sVrSimpleExplainBridgeCallback != null) {
            sVrSimpleExplainBridgeCallback.setVrExplainDependency(sVrExplainDependency);
        }

        if (sVrIMDependency != null && sVrIMBridgeCallback != null) {
            sVrIMBridgeCallback.setVrIMDependency(sVrIMDependency);
        }
        Tools.logCostTime("init var");
        IMHelper.init();
        Tools.logCostTime("IMHelper.init");
        // IM and network setup run only after the callbacks are wired; NetManager receives 3 when
        // allVrEnable is true and 1 otherwise.
        NetManager.getInstance().init(allVrEnable ? 3 : 1);
        Tools.logCostTime("NetManager.init");
    }


    /**
     * Stores the dependency for a later initVrWebViewActivity and, if callbacks already exist,
     * applies it to the current RTC callback at once; a null argument is stored and forwarded as
     * is.
     */
    public static void initRtcDependency(VrRtcDependency dependency) {
        if (PatchProxy.proxy(new Object[]{dependency}, null, changeQuickRedirect, true, 5622, new Class[]{VrRtcDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        sVrRtcDependency = dependency;
        if (sVrNativeBridgeCallback != null) {
            sVrNativeBridgeCallback.setVrRtcDependency(dependency);
        }
    }


    /**
     * Reads the room id from the RTC callback, returning 0 before initVrWebViewActivity has
     * created it.
     */
    public static int rtcRoomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 5623, new Class[]{}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        if (sVrNativeBridgeCallback != null) {
            return ((DefaultVrRtcBridgeCallback) sVrNativeBridgeCallback).getRoomId();
        }
        return 0;
    }

    /**
     * Takes the id from the bridge's static user info, a different source from rtcIdentifier;
     * returns "0" when there is no bridge, static data or user info.
     */
    public static String rtcUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 5624, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StaticDataHelper.StaticData.UserInfo userInfo = InitSdk.getMyInfo();
        if (userInfo != null) {
            return userInfo.getUserId();
        }
        return "0";
    }

    /**
     * Unlike rtcUserId, reads the user id held by the RTC callback, with "0" before
     * initialization.
     */
    public static String rtcIdentifier() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 5625, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (sVrNativeBridgeCallback != null) {
            return ((DefaultVrRtcBridgeCallback) sVrNativeBridgeCallback).getUserId();
        }
        return "0";
    }

    /**
     * Packs the RTC room id, the caller's room id string, rtcUserId and rtcIdentifier into an
     * ImportantParamBean and returns its toString form; before init and without static data the
     * bean is built from 0, roomId, "0" and "0".
     */
    public static String roomIdParam(String roomId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{roomId}, null, changeQuickRedirect, true, 5626, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return new ImportantParamBean(rtcRoomId(), roomId, rtcUserId(), rtcIdentifier()).toString();
    }

    /**
     * RTC settings written only by initRtcParams; until it runs, initRtc sends null strings and
     * environment 0.
     */
    private static String sRtcAppId, sRtcAppKey, sUserAgent;
    private static int sRtcServerEnv;

    /**
     * Has no PatchProxy hook and overwrites all four settings on each call; call it before
     * initRtc.
     */
    public static void initRtcParams(int rtcServerEnv, String rtcAppKey, String rtcAppId, String userAgent) {
        sRtcServerEnv = rtcServerEnv;
        sRtcAppKey = rtcAppKey;
        sRtcAppId = rtcAppId;
        sUserAgent = userAgent;
    }

    /**
     * Serializes the RtcParam with RtcParam.object2byte and passes it under the key "param" to the
     * router target. A null router result is only logged, so failure never reaches the caller.
     */
    private static void initRtc(String userId, String token, String deviceId) {
        if (PatchProxy.proxy(new Object[]{userId, token, deviceId}, null, changeQuickRedirect, true, 5627, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        RtcParam rtcParam = new RtcParam(userId, sIsDebug, sRtcServerEnv, token, sRtcAppId, sRtcAppKey, sUserAgent, deviceId);
        Object result = Router.create(MainRouterUtil.RTC.URL_SETRTCIMPARAM).with("param", RtcParam.object2byte(rtcParam)).call();
        if (result != null) {
            VrLog.log("initRtc rtn: " + result);
        } else {
            VrLog.log("initRtc fail : " + rtcParam);
        }
    }

    /**
     * Pulls user id, access token and device id from the current static data. getUserInfo is
     * dereferenced without a check, so the static data must carry user info. Without static data
     * it logs and returns without calling the router.
     */
    public static void initRtc() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 5628, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        StaticDataHelper.StaticData staticData = InitSdk.getStaticData();
        if (staticData != null) {
            initRtc(staticData.getUserInfo().getUserId(), staticData.getAccessToken(), staticData.getDeviceId());
        } else {
            VrLog.log("initRtc fail: no staticData");
        }
    }

    /**
     * Same store-then-push pattern as initRtcDependency, applying the one dependency to both the
     * advanced and the simple explain callbacks.
     */
    public static void initExplainDependency(VrExplainDependency vrExplainDependency) {
        if (PatchProxy.proxy(new Object[]{vrExplainDependency}, null, changeQuickRedirect, true, 5629, new Class[]{VrExplainDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        sVrExplainDependency = vrExplainDependency;
        if (sVrAdvancedExplainBridgeCallback != null) {
            sVrAdvancedExplainBridgeCallback.setVrExplainDependency(vrExplainDependency);
        }
        if (sVrSimpleExplainBridgeCallback != null) {
            sVrSimpleExplainBridgeCallback.setVrExplainDependency(vrExplainDependency);
        }
    }

    /**
     * Shows a no-Wi-Fi dialog with positive and negative buttons; both dismiss it first and then
     * forward to listener if it is non-null.
     */
    public static void showNetAlertDialog(Context context, final DialogInterface.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, null, changeQuickRedirect, true, 5631, new Class[]{Context.class, DialogInterface.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.cl_network_nowifi_title)
                .setMessage(R.string.cl_network_nowifi_content)
                .setPositiveButton(R.string.cl_btn_positive, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5638, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                        if (listener != null) {
                            // The forwarded which is fixed at 1 for positive, not the platform's
                            // BUTTON_POSITIVE (-1), so a listener must compare against 1 and -1
                            // rather than the DialogInterface constants.
                            listener.onClick(dialog, 1);
                        }
                    }
                })
                .setNegativeButton(R.string.cl_btn_negative, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 5637, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                        if (listener != null) {
                            // Here -1 means negative, even though DialogInterface.BUTTON_POSITIVE
                            // is also -1.
                            listener.onClick(dialog, -1);
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Returns an empty string when there is no static data.
     */
    public static String scheme() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 5632, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StaticDataHelper.StaticData staticData = InitSdk.getStaticData();
        if (staticData != null) {
            return staticData.getScheme();
        }
        return "";
    }

    /**
     * Passes the bridge's current getStaticData value to StaticDataHelper on each call, so results
     * follow the bridge's latest data; returns null without a bridge.
     */
    public static StaticDataHelper.StaticData getStaticData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 5634, new Class[]{}, StaticDataHelper.StaticData.class);
        if (result.isSupported) {
            return (StaticDataHelper.StaticData) result.result;
        }
        if (sVrJsBridgeCallBack != null) {
            return StaticDataHelper.getStaticData(sVrJsBridgeCallBack.getStaticData());
        }
        return null;
    }

    /**
     * Null when either the bridge or its static data is missing.
     */
    public static StaticDataHelper.StaticData.UserInfo getMyInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 5635, new Class[]{}, StaticDataHelper.StaticData.UserInfo.class);
        if (result.isSupported) {
            return (StaticDataHelper.StaticData.UserInfo) result.result;
        }
        StaticDataHelper.StaticData staticData = getStaticData();
        if (staticData != null) {
            return staticData.getUserInfo();
        }
        return null;
    }

    /**
     * Tests whether the uri's scheme contains the configured scheme as a substring, so configured
     * "abc" matches uri scheme "abcd". A null uri or an empty scheme gives false.
     */
    public static boolean hasUaPrefix(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 5636, new Class[]{Uri.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        if (uri == null || TextUtils.isEmpty(uri.getScheme())) {
            return false;
        }
        StaticDataHelper.StaticData staticData = InitSdk.getStaticData();
        String scheme = staticData != null ? staticData.getScheme() : null;
        // Without a configured scheme the literal "null" is used, so only uri schemes containing
        // that text match.
        if (TextUtils.isEmpty(scheme)) {
            scheme = "null";
        }
        return uri.getScheme().contains(scheme);
    }


}
