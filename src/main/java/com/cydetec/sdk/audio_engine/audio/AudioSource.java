/*
 * Pull interface that AudioProvider polls for PCM data: wait size, read, format, availability and
 * close.
 */
package com.cydetec.sdk.audio_engine.audio;

/**
 * 音频源
 */
public interface AudioSource {
    int read2(byte[] data, int length);

    void clear();

    int getWaitTime(long timeout);

    int getSampleRate();

    int getBitDepth();

    int getChannelCount();

    boolean isAvaliable();

    void close();
}
