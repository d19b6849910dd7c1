/*
 * Holds one recording's settings and hands them to the AudioEngine singleton. The nested Builder
 * collects the settings and checks them in build. A caller chains Builder setters, adds at least
 * one Encoder, sets a non-empty target path and calls build, then calls start and stop on the
 * result. stop only asks the shared engine to stop, so no per-recorder state is involved. The
 * recorder stores the builder's own encoder list, so addEncoder calls made after build also reach
 * the built recorder.
 */
package com.cydetec.sdk.audio_engine;

import android.text.TextUtils;

import com.cydetec.sdk.audio_engine.encoder.Encoder;
import com.cydetec.sdk.audio_engine.engine.AudioEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Audio recorder
 */
public class AudioRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String targetFilePath;
    private List<Encoder> encoders;
    private RecorderCallback callback;
    private int mSampleRate;
    private int channelCount;
    private int encodingType;
    private int mBitrate;
    private int mMaxDuration;
    private int mVolumeInterval;

    /**
     * Private, so instances come only from Builder.build, which has already checked the path and
     * encoders.
     */
    private AudioRecorder(String targetFilePath, List<Encoder> encoders, RecorderCallback callback, int sampleRate, int channelCount, int encodingType, int bitrate, int maxDuration, int volumeInterval) {
        this.targetFilePath = targetFilePath;
        this.encoders = encoders;
        this.callback = callback;
        this.mSampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encodingType = encodingType;
        this.mBitrate = bitrate;
        this.mMaxDuration = maxDuration;
        this.mVolumeInterval = volumeInterval;
    }

    public boolean start() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10954, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns the engine's boolean unchanged. The callback may be null, because the builder
        // never requires one.
        return AudioEngine.getInstance().start(targetFilePath, encoders, mSampleRate, channelCount, encodingType, mBitrate, mMaxDuration, mVolumeInterval, callback);
    }

    public boolean stop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10955, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Uses the engine singleton rather than this recorder's fields, so any AudioRecorder's
        // stop reaches the same engine.
        return AudioEngine.getInstance().stop();
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String targetFilePath;
        private List<Encoder> encoders;
        private RecorderCallback callback;
        private int mSampleRate;
        private int channelCount;
        private int encodingType;
        private int mBitrate;
        private int mMaxDuration;
        private int mVolumeInterval;

        /**
         * These defaults let build succeed with only a target path and one encoder: sample rate
         * 16000 and one channel, with the rest as set here. Setters exist only for channel count,
         * path and callback, so sample rate, encoding type, bitrate, max duration and volume
         * interval always keep these values.
         */
        public Builder() {
            encoders = new ArrayList<>();
            mSampleRate = 16000;
            channelCount = 1;
            encodingType = 1;
            mBitrate = 16;
            mMaxDuration = 60000;
            mVolumeInterval = -1;
        }

        public Builder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;
        }

        public Builder setTargetFilePath(String target) {
            this.targetFilePath = target;
            return this;
        }

        public Builder setCallback(RecorderCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder addEncoder(Encoder encoder) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{encoder}, this, changeQuickRedirect, false, 10956, new Class[]{Encoder.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // A null encoder is skipped without error, so a builder given only nulls still fails
            // the encoder check in build.
            if (encoder != null) {
                this.encoders.add(encoder);
            }
            return this;
        }

        public AudioRecorder build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10957, new Class[0], AudioRecorder.class);
            if (result.isSupported) {
                return (AudioRecorder) result.result;
            }
            // TextUtils.isEmpty treats null and "" alike, so an unset path throws before the
            // encoder check runs.
            if (TextUtils.isEmpty(targetFilePath)) {
                throw new IllegalStateException("targetFilePath required.");
            }
            if (encoders.size() == 0) {
                throw new IllegalStateException("at least one Encoder is required.");
            }

            return new AudioRecorder(targetFilePath, encoders, callback, mSampleRate, channelCount, encodingType, mBitrate, mMaxDuration, mVolumeInterval);
        }
    }
}
