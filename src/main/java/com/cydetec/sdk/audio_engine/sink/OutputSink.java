/*
 * Destination for encoded audio: a path to set, open and close, plus onAudioData inherited from
 * AudioDataListener.
 */
package com.cydetec.sdk.audio_engine.sink;

import com.cydetec.sdk.audio_engine.AudioDataListener;

public interface OutputSink extends AudioDataListener {
    boolean open(int sampleRate, int bitsPerSample, int channels);
    boolean close();
    boolean setTargetFilePath(String path);
    String getTargetFilePath();
}
