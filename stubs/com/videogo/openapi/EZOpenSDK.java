/*
 * Stand-in for the EZVIZ (Hikvision) open SDK entry point, com.videogo.openapi.EZOpenSDK. The
 * real SDK is a device and video-cloud SDK with native libraries (P2P streaming, decoding); it is
 * not served by the registries this build uses, so the app runs against this plain stand-in with
 * the members the code calls. It reaches no camera and no EZVIZ cloud. Devices exist only when a
 * run or a test adds them through EZStandIn; an unknown serial gets the SDK's "device does not
 * exist" error, an offline one "device offline", and the player sends the messages that state
 * implies (see EZPlayer). The hosted login page is not available: openLoginPage only logs.
 */
package com.videogo.openapi;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.LocalInfo;

public class EZOpenSDK {
    private static final String TAG = "EZOpenSDK";
    /** Error codes as the SDK reports them. */
    static final int ERROR_ACCESS_TOKEN = 110002;
    static final int ERROR_DEVICE_NOT_EXIST = 120002;
    static final int ERROR_DEVICE_OFFLINE = 120007;
    static final int ERROR_PTZ_NOT_SUPPORT = 160000;

    private static EZOpenSDK instance;
    private static boolean sdkLog;
    private static boolean p2p;

    private final Application application;
    private final String appKey;
    private String accessToken;

    private EZOpenSDK(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;
    }

    public static void showSDKLog(boolean show) {
        sdkLog = show;
    }

    /**
     * The flag is only recorded and shown in the initLib log line; no P2P connection is ever made
     * here, unlike the SDK.
     */
    public static void enableP2P(boolean enable) {
        p2p = enable;
    }

    public static synchronized boolean initLib(Application application, String appKey) {
        if (application == null || TextUtils.isEmpty(appKey)) {
            return false;
        }
        LocalInfo.init(application);
        instance = new EZOpenSDK(application, appKey);
        log("initLib appKey=" + appKey + ", p2p=" + p2p);
        return true;
    }

    /** Null until initLib ran, as in the SDK. */
    public static EZOpenSDK getInstance() {
        return instance;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    String getAccessToken() {
        return accessToken;
    }

    /**
     * The level is only checked against the token and device state and then logged; no stream's
     * quality changes here, unlike the SDK.
     */
    public void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        onlineDevice(deviceSerial);
        log("setVideoLevel " + deviceSerial + "/" + cameraNo + " -> " + videoLevel);
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        return new EZPlayer(this, deviceSerial, cameraNo);
    }

    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        checkToken();
        EZStandIn.Device device = EZStandIn.find(deviceSerial);
        if (device == null) {
            throw new BaseException("设备不存在", ERROR_DEVICE_NOT_EXIST);
        }
        return device.info;
    }

    public boolean controlPTZ(String deviceSerial, int cameraNo, EZConstants.EZPTZCommand command,
                              EZConstants.EZPTZAction action, int speed) throws BaseException {
        EZStandIn.Device device = onlineDevice(deviceSerial);
        if (!device.info.isSupportPTZ()) {
            throw new BaseException("设备不支持云台控制", ERROR_PTZ_NOT_SUPPORT);
        }
        device.ptzLog.add(command.name() + "/" + action.name());
        log("controlPTZ " + deviceSerial + "/" + cameraNo + " " + command + " " + action + " speed " + speed);
        return true;
    }

    public void openLoginPage() {
        Log.w(TAG, "EZVIZ login page is not available in this build (SDK stand-in)");
    }

    private void checkToken() throws BaseException {
        if (TextUtils.isEmpty(accessToken)) {
            throw new BaseException("accessToken异常或过期", ERROR_ACCESS_TOKEN);
        }
    }

    /** The device, when it exists, is online and the token is set; else the SDK's error. */
    EZStandIn.Device onlineDevice(String deviceSerial) throws BaseException {
        checkToken();
        EZStandIn.Device device = EZStandIn.find(deviceSerial);
        if (device == null) {
            throw new BaseException("设备不存在", ERROR_DEVICE_NOT_EXIST);
        }
        if (device.info.getStatus() != 1) {
            throw new BaseException("设备不在线", ERROR_DEVICE_OFFLINE);
        }
        return device;
    }

    static boolean hasCamera(EZDeviceInfo info, int cameraNo) {
        if (info.getCameraInfoList() == null) {
            return false;
        }
        for (EZCameraInfo camera : info.getCameraInfoList()) {
            if (camera.getCameraNo() == cameraNo) {
                return true;
            }
        }
        return false;
    }

    static void log(String message) {
        if (sdkLog) {
            Log.d(TAG, message);
        }
    }
}
