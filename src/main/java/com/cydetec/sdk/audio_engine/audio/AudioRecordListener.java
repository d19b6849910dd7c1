package com.cydetec.sdk.audio_engine.audio;

/**
 * 音频录制接口
 */

public interface AudioRecordListener {
    /**
     * 录制开始
     */
    void onStart(int sampleRate, int audioChannels, int bitDepth);

    /**
     * 录制到的音频数据
     */
    void onAudioData(byte[] data, int maxRead);

    /**
     * 停止
     */
    void onAudioRecordStop();
}
