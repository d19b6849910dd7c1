package com.cydetec.sdk.audio_engine;

/**
 * @Description: Listen audio data.
 */

public interface AudioDataListener {

    /**
     * On audio data
     *
     * @param data audio data
     * @param size data size
     */
    boolean onAudioData(byte[] data, int size);
}
