/*
 * Sink that discards all audio and reports success for every call. It keeps only the target path,
 * so an encoder that writes its own file can read the path back.
 */
package com.cydetec.sdk.audio_engine.sink;

public class NullSink implements OutputSink {
    private String targetFilePath;

    @Override
    public String getTargetFilePath() {
        return targetFilePath;
    }

    @Override
    public boolean setTargetFilePath(String path) {
        this.targetFilePath = path;
        return true;
    }

    @Override
    public boolean open(int sampleRate, int bitsPerSample, int channels) {
        return true;
    }

    @Override
    public boolean onAudioData(byte[] data, int size) {
        return true;
    }

    @Override
    public boolean close() {
        return true;
    }
}
