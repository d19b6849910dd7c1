// Stand-in for com.cydetec.soundlib.vrrecorder.LJVRRecorderSdk, the maker's simple MP3 recorder and
// uploader for VR pages (soundlib, native, served by no registry). It is not installed here:
// startRecord reports onError(ERROR_NOT_INSTALLED), stopRecordAndUpload reports the same error, and
// nothing is recorded or uploaded.
package com.cydetec.soundlib.vrrecorder;

import android.content.Context;

public class LJVRRecorderSdk {
    public static final int ERROR_NOT_INSTALLED = -1;

    public interface StartRecordDependency {
        void onSuccess();

        void onError(int errorCode);
    }

    public interface UploadMP3Dependency {
        String getToken();

        String getCookie();

        void onSuccess();

        void onError(int errorCode);
    }

    public static void init(Context context, boolean isDebug) {
    }

    public static void startRecord(int seconds) {
        android.util.Log.w("LJVRRecorderSdk", "not installed in this build: nothing recorded");
    }

    public static void startRecord(int seconds, StartRecordDependency dependency) {
        if (dependency != null) {
            dependency.onError(ERROR_NOT_INSTALLED);
        }
    }

    public static void stopRecordAndUpload(String mp3Path, UploadMP3Dependency dependency) {
        if (dependency != null) {
            dependency.onError(ERROR_NOT_INSTALLED);
        }
    }

    public static void cancelRecord() {
    }

    public static void release() {
    }
}
