// Stand-in for com.cydetec.soundlib.vrrecorder.LJVRExplainSdk, the maker's VR voice-over (explain)
// SDK (soundlib: native recorder/player/uploader, served by no registry). It is not installed here:
// every call answers its callback at once with CODE_NOT_INSTALLED and says so; nothing is recorded,
// played or uploaded.
package com.cydetec.soundlib.vrrecorder;

import android.content.Context;

public class LJVRExplainSdk {
    public static final int CODE_NOT_INSTALLED = -1;
    public static final String NOT_INSTALLED = "VR voice-over SDK not installed in this build";

    private static final LJVRExplainSdk sInstance = new LJVRExplainSdk();
    private ILJVRExplainSdk.ILJVRAudioSDKCallback mCallback;

    public static LJVRExplainSdk getInstance() {
        return sInstance;
    }

    public void init(Context context, boolean isDebug) {
    }

    public void setLJVRAudioSDKCallback(ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        mCallback = callback;
    }

    private static void notInstalled(ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        if (callback != null) {
            callback.doCallback(CODE_NOT_INSTALLED, NOT_INSTALLED);
        }
    }

    public void startAudioRecord(String token, String classId, ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void pauseAudioRecord(ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void startPlay(String token, String url, int length, ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void pauseAudioPlay(ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void cutAudioRecord(String token, String classId, int length, ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void getWave(String token, String url, ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void getAudioDuration(String token, String url, ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void deleteAudioFile(String token, String url, ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void publishAudioRecord(String token, String ljOssApi, String signId, UploadAudioDependency dependency,
                                   ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void uploadAudioRecord(String token, String ljOssApi, String signId, UploadAudioDependency dependency,
                                  ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void preparePublishAudioRecord(String url, ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void checkAudioRecord(String token, String url, ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void downloadAudioRecord(String token, String url, String ljOssApi, ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void stopMedia(String token, String url, ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void exitMedia(ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }

    public void release(ILJVRExplainSdk.ILJVRAudioSDKCallback callback) {
        notInstalled(callback);
    }
}
