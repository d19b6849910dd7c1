/*
 * Events a recorder's callback receives: start format, volume and duration while recording, stop,
 * duration limit, and errors.
 */
package com.cydetec.sdk.audio_engine;

/**
 * @Description: Recorder callback.
 */

public interface RecorderCallback {
    void onStart(int sampleRate, int channelCount, int bitDepth);

    void onRecording(double volume, double duration);

    void onStop();

    void onMaxDurationReached();

    void onError(int code, String msg);
}
