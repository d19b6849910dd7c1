/*
 * Contract the host's audio SDK fulfils for voice-over recording, playback and upload.
 * DefaultVrAdvancedExplainBridgeCallback calls init and setLJVRAudioSDKCallback once before its
 * first page action. It then maps each page action to one method here, passing a callback that
 * relays code and value to the page.
 */
package com.cydetec.common.vr.dependency;

import android.content.Context;

/**
 * The host's audio SDK for the VR page's voice-over (explain) and its simple recorder.
 */
public interface VrExplainDependency {

    /**
     * The single result channel: code and value are forwarded unchanged to the page as JSON.
     */
    interface ILJVRAudioSDKCallback {
        void doCallback(int code, String value);
    }

    interface ILJVRSimpleRecorderStartCallback {
        void onSuccess();

        void onError(int errorCode);
    }

    void init(Context context);

    void setLJVRAudioSDKCallback(ILJVRAudioSDKCallback callback);

    void startAudioRecord(String token, String classId, ILJVRAudioSDKCallback callback);

    void pauseAudioRecord(ILJVRAudioSDKCallback callback);

    void startPlay(String token, String url, int length, ILJVRAudioSDKCallback callback);

    void pauseAudioPlay(ILJVRAudioSDKCallback callback);

    void cutAudioRecord(String token, String classId, int length, ILJVRAudioSDKCallback callback);

    void getWave(String token, String url, ILJVRAudioSDKCallback callback);

    void getAudioDuration(String token, String url, ILJVRAudioSDKCallback callback);

    void deleteAudioFile(String token, String url, ILJVRAudioSDKCallback callback);

    /**
     * Publish and upload report through VrUploadDependency, which also supplies the credentials,
     * instead of through an audio callback.
     */
    void publishAudioRecord(String token, String ljOssApi, String signId, VrUploadDependency uploadDependency);

    void uploadAudioRecord(String token, String ljOssApi, String signId, VrUploadDependency uploadDependency);

    void preparePublishAudioRecord(String url, ILJVRAudioSDKCallback callback);

    void checkAudioRecord(String token, String url, ILJVRAudioSDKCallback callback);

    void downloadAudioRecord(String token, String url, String ljOssApi, ILJVRAudioSDKCallback callback);

    void stopMedia(String token, String url, ILJVRAudioSDKCallback callback);

    /**
     * The bridge also calls this with a null callback when the screen is destroyed after init.
     */
    void exitMedia(ILJVRAudioSDKCallback callback);

    void release(ILJVRAudioSDKCallback callback);

    void initSimpleVrRecorder(Context context);

    void startSimpleRecorder(int seconds, ILJVRSimpleRecorderStartCallback startCallback);

    void startSimpleRecorder(int seconds);

    void stopSimpleRecorder(String mp3Path, VrUploadDependency uploadDependency);

    void cancelSimpleRecorder();

    void releaseSimpleRecorder();
}
