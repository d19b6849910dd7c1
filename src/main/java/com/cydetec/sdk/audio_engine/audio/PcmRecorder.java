/*
 * Captures microphone PCM through Android's AudioRecord on its own reading thread, and hands it
 * out both as listener callbacks and as a ring buffer that readers drain with getWaitTime and
 * read2. start opens the device through initRecorder. If that fails, isFound tries other format,
 * rate and channel combinations and rewrites the stored parameters to whichever one worked;
 * recordLoop is then launched. stop sets a flag that the loop polls under lock; the loop then
 * stops and releases the device, clears its flags and wakes any caller blocked on this object's
 * monitor in start or stop. close stops synchronously and then empties the buffer.
 */
package com.cydetec.sdk.audio_engine.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.audio_engine.config.AudioConstants;
import com.cydetec.sdk.audio_engine.util.AudioRecordUtil;
import com.cydetec.sdk.audio_engine.util.RingBuffer;
import com.cydetec.soundlib.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * pcm录音实现类
 */
public final class PcmRecorder implements AudioSource {

    /**
     * Redirect hook checked by PatchProxy at the top of most methods; when a call is reported as
     * supported, the returned result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set true only when a recorder reaches the recording state, and set false only when the read
     * loop fails; a normal stop leaves it unchanged.
     */
    private boolean available = false;// 是否可用
    private AudioRecord audioRecord;
    /**
     * Holds the 0/1 code, not an AudioFormat constant; initRecorder maps it to ENCODING_PCM_8BIT
     * or ENCODING_PCM_16BIT, and isFound may overwrite it.
     */
    private int audioFormat;// 0: 8bit, 1: 16bit
    private int audioChannels;// 声道数 1 或 2
    private int sampleRate;// 采样率
    /**
     * Size passed to the AudioRecord constructor in initRecorder, scaled up from the platform
     * minimum.
     */
    private int bufferSize;

    /**
     * Written from both the caller thread and the reading thread; true from start until recordLoop
     * has released the device.
     */
    private volatile boolean isRecording;
    private AudioRecordListener pcmListener = null;// 接口回调，录制数据
    /**
     * Sized to one second of audio when a recorder opens; while it is still null, clear does
     * nothing and getWaitTime and read2 return 0.
     */
    private RingBuffer audioBuffer;// audio 缓冲区

    /**
     * Set by a caller that is about to wait on this object's monitor, so that recordLoop knows to
     * notify it on exit.
     */
    private boolean waitingForStop;
    /**
     * Set by stop, read by the loop through isStopRequested, and cleared by the loop when it
     * exits.
     */
    private volatile boolean stopRequested;
    private Object lock;
    private ErrorListener errorListener;

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Values are only stored here; nothing touches the device until start.
     */
    public PcmRecorder(int sampleRate, int audioFormat, int audioChannels) {
        this.sampleRate = sampleRate;
        this.audioFormat = audioFormat;
        this.audioChannels = audioChannels;
        this.lock = new Object();
    }


    /**
     * These getters may report values other than the constructor's once isFound has switched to a
     * fallback combination.
     */
    @Override
    public int getSampleRate() {
        return this.sampleRate;
    }

    @Override
    public int getBitDepth() {
        // Returns the 0/1 format code, not a bit count.
        return this.audioFormat;
    }

    @Override
    public int getChannelCount() {
        return this.audioChannels;
    }

    /**
     * Reads the flag under lock so the read pairs with the write made in stop, which also holds
     * lock.
     */
    private boolean isStopRequested() {
        synchronized (this.lock) {
            return this.stopRequested;
        }
    }

    // 开始录制
    public boolean start() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10969, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // After stop(false) the last thread may still be ending: it resets the flags and releases
        // audioRecord, so it must be done before this session opens its own recorder.
        synchronized (this) {
            // A loop rather than a single wait, so a wake-up that finds the old session still
            // ending goes back to waiting.
            while (isRecording && stopRequested) {
                try {
                    waitingForStop = true;
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt is only printed; the condition is rechecked and waiting resumes
                    // if the previous session has not finished.
                    e.printStackTrace();
                }
            }
        }
        // On failure no thread starts and isRecording stays false, so a later stop just logs and
        // returns.
        if (!initRecorder()) {
            return false;
        } else {
            // Reading runs on its own thread. start returns true once the recorder is recording,
            // before the first block is read. isRecording is set before the thread starts, so a
            // stop() right after start returns finds it running.
            isRecording = true;
            new Thread(new Runnable() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {

                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10979, new Class[0], Void.TYPE);
                    if (result.isSupported) {
                        ;
                    } else {
                        // The thread runs until a stop request or a read error; no caller joins it
                        // directly.
                        recordLoop();
                    }
                }
            }).start();
            return true;
        }
    }


    // 读取音频数据循环
    private void recordLoop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10970, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        // The same 2048-byte array is refilled on every pass, so onAudioData sees contents that
        // the next read overwrites.
        byte[] buffer = new byte[2048];
        try {
            // 回调开始的方法
            if (pcmListener != null) {
                // onStart receives the parameters as initRecorder left them, including any
                // fallback chosen by isFound.
                pcmListener.onStart(sampleRate, audioChannels, audioFormat);
            }
            while (!isStopRequested()) { // 开始循环读取数据
                // read blocks until the device delivers data or fails; size is the byte count or a
                // negative AudioRecord error code.
                int size = audioRecord.read(buffer, 0, buffer.length);

                // Immediately check if the loop was stopped
                if (isStopRequested()) {
                    // A block read after a stop was requested is dropped: it is neither delivered
                    // nor buffered.
                    break;
                }

                // 检测是否读取数据错误
                switch (size) {
                    case AudioRecord.ERROR_INVALID_OPERATION:
                        throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
                    case AudioRecord.ERROR_BAD_VALUE:
                        throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
                    // Zero bytes only logs; the break leaves the switch, not the loop, so the
                    // empty block still reaches the listener and the buffer.
                    case 0:
                        Logg.e("PcmRecorder", "read buffer size is : " + size);
                        break;
                    default:
                        // Any other negative result also ends the loop, through the catch below.
                        if (size < 0) {
                            Logg.e("PcmRecorder", "read buffer size is : " + size);
                            throw new IllegalStateException("read() returned positive num!");
                        }
                }
                // 回调方法，进行读理
                if (pcmListener != null) {
                    // The listener sees each block before it is written to the ring buffer.
                    pcmListener.onAudioData(buffer, size);
                }

                audioBuffer.write(buffer, size);// 存入缓存区
            }
        } catch (final Exception e) {
            // 这里要捕捉下异常
            available = false;
            // Any exception in the loop, including the IllegalStateExceptions above, marks the
            // source unavailable and is reported once through errorListener on this reading
            // thread.
            if (errorListener != null) {
                errorListener.onRecordError();
            }
            e.printStackTrace();
            Logg.e("PcmRecorder", "audio read error:" + e.getMessage());
        } finally {
            // 释放资源
            audioRecord.stop();
            // The finally block stops and releases the device on both normal and failed exits, so
            // each start opens a fresh AudioRecord.
            audioRecord.release();
        }
        if (pcmListener != null) {
            // Fires after the device is released and before isRecording clears.
            pcmListener.onAudioRecordStop();
        }

        synchronized (this) {
            // Both flags are reset under the monitor that start and stop wait on; notify wakes a
            // single waiting thread.
            stopRequested = false;
            isRecording = false;
            if (waitingForStop) {
                notify();
            }
        }
        Logg.i("PcmRecorder", "PcmRecorder thread stopped");
    }

    // 停止录制
    public void stop(boolean waitUtilDone) {
        // Requests a stop and, when waitUtilDone is true, blocks until recordLoop has released the
        // device.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(waitUtilDone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10971, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        synchronized (this) {
            synchronized (lock) {
                // Returns early when no session is running or a stop is already pending; a
                // stop(true) after stop(false) therefore returns without waiting.
                if (!isRecording || stopRequested) {
                    Logg.i("PcmRecorder", "PcmRecorder thread is not runing");
                    return;
                }
                stopRequested = true;
                lock.notify();
            }

            // With waitUtilDone false, the caller returns while the thread may still be reading
            // its last block; a following start waits for it.
            if (!waitUtilDone) {
                return;
            }

            try {
                waitingForStop = true;
                Logg.i("PcmRecorder", "waiting audio recording thread stop");
                // wait releases this monitor, which lets recordLoop enter its final synchronized
                // block and notify.
                wait();
            } catch (InterruptedException e) {
                // After an interrupt the method returns without confirming that the thread ended.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void clear() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10972, new Class[0], Void.TYPE);
        if (result.isSupported) {
            ;
        } else {
            // Discards buffered audio only; a running session keeps recording.
            if (audioBuffer != null) {
                audioBuffer.clear();
            }
        }
    }

    @Override
    public void close() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10973, new Class[0], Void.TYPE);
        if (result.isSupported) {
            ;
        } else {
            // Blocks until any running session has released the device, then empties the buffer.
            stop(true);
            clear();
        }
    }

    @Override
    public int getWaitTime(long readPosition) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(readPosition)}, this, changeQuickRedirect, false, 10974, new Class[]{Long.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (audioBuffer != null) {
            // Returns RingBuffer.awaitAvailable for the reader's position, or 0 while no recorder
            // has opened.
            return audioBuffer.awaitAvailable(readPosition);
        } else {
            return 0;
        }
    }

    @Override
    public int read2(byte[] data, int size) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, Integer.valueOf(size)}, this, changeQuickRedirect, false, 10975, new Class[]{byte[].class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (audioBuffer != null) {
            // The result is whatever RingBuffer.read returns, or 0 before any recorder has opened.
            return audioBuffer.read(data, size);
        } else {
            return 0;
        }
    }

    //是否可用
    @Override
    public boolean isAvaliable() {
        // Reflects the last successful open or the last read failure, not whether a session is
        // running right now.
        return available;
    }


    /**
     * Opens the microphone with the stored parameters and starts it; every failure path falls back
     * to isFound, whose result becomes what start returns.
     */
    private boolean initRecorder() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10977, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            // The local audioFormat shadows the field: the Android constant goes to AudioRecord,
            // while this.audioFormat keeps the 0/1 code.
            int channelConf, audioFormat;
            int bytesPerSample;

            // Any code other than 0 is treated as 16-bit.
            if (this.audioFormat == 0) {
                audioFormat = AudioFormat.ENCODING_PCM_8BIT;
                bytesPerSample = 1;
            } else {
                audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                bytesPerSample = 2;
            }

            // Any channel count other than 2 records mono.
            channelConf = (audioChannels == 2) ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;


            // The util receives the 0/1 code and the channel count rather than Android constants,
            // and its result is checked against AudioRecord's error codes.
            int bufferSize = AudioRecordUtil.getMinBufferSize(sampleRate, this.audioFormat, audioChannels);
            if (AudioRecord.ERROR_BAD_VALUE == bufferSize) {
                Logg.i("PcmRecorder", "findAvailable invaild params!");
                return isFound();
            } else if (AudioRecord.ERROR == bufferSize) {
                Logg.i("PcmRecorder", "findAvailable Unable to query hardware!");
                return isFound();
            }

            // Enlarges the minimum to more than 2048 + 2×min bytes, so it exceeds one 2048-byte
            // read block: a min of 1280 gives 1280 × (1 + 3) = 5120, and a min of 640 gives 640 ×
            // (3 + 3) = 3840. A minimum of 0 throws ArithmeticException, which the catch sends to
            // isFound.
            this.bufferSize = bufferSize * (2048 / bufferSize + 3);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRate, channelConf, audioFormat, this.bufferSize);

            // Check status
            int state = audioRecord.getState();
            Logg.i("PcmRecorder", "recorder status = " + state);
            // A recorder that fails to initialize, or fails to enter recording below, sends
            // control to isFound to try other combinations.
            if (state != AudioRecord.STATE_INITIALIZED) {
                return isFound();
            }

            // Start recording
            audioRecord.startRecording();

            // Check recording state
            int recordingState = audioRecord.getRecordingState();
            Logg.i("PcmRecorder", "recorder recordingStatus = " + recordingState);
            if (recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                return isFound();
            }
            // Ring capacity is one second of audio: 16000 Hz, mono, 16-bit gives 16000 × 1 × 2 =
            // 32000 bytes.
            audioBuffer = new RingBuffer(sampleRate * audioChannels * bytesPerSample);
            available = true;
            return true;

        } catch (Throwable e) {
            Logg.e("PcmRecorder", "failed start record audio: " + e.getMessage());
            // Any Throwable, including one from the constructor, clears the reference and falls
            // back to isFound.
            audioRecord = null;
            return isFound();
        }
    }

    /*
     * 判断录音设备是否可用,只在初始化AudioRecord时调用
     */
    private boolean isFound() {
        // Walks every format, then every sample rate, then every channel configuration from
        // AudioConstants, with format outermost. It keeps the first AudioRecord that both
        // initializes and reaches the recording state, and returns false when none does.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10978, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            boolean found = false;
            // The !found checks end the outer loops after the inner break.
            for (int i = 0; i < AudioConstants.formats.length && !found; ++i) {
                int audioFormat = AudioConstants.formats[i];
                for (int j = 0; j < AudioConstants.sampleRates.length && !found; ++j) {
                    int sampleRate = AudioConstants.sampleRates[j];
                    for (int k = 0; k < AudioConstants.configs.length && !found; ++k) {
                        int config = AudioConstants.configs[k];
                        Logg.i("PcmRecorder", "Trying to create AudioRecord use: " + audioFormat + "/" + config + "/" + sampleRate);
                        // Unlike initRecorder, this passes Android constants directly and uses the
                        // bare minimum size.
                        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, config, audioFormat);
                        Logg.i("PcmRecorder", "Bufsize: " + bufferSize);
                        if (AudioRecord.ERROR_BAD_VALUE == bufferSize) {
                            Logg.i("PcmRecorder", "invaild params!");
                        } else if (AudioRecord.ERROR == bufferSize) {
                            Logg.i("PcmRecorder", "Unable to query hardware!");
                        } else {
                            try {
                                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                                        sampleRate, config, audioFormat, bufferSize);
                                // Check state
                                int state = audioRecord.getState();
                                Logg.i("PcmRecorder", "isFound state = " + state);
                                // continue tries the next channel configuration at the same format
                                // and rate.
                                if (state != AudioRecord.STATE_INITIALIZED) {
                                    continue;
                                }

                                // Start recording
                                audioRecord.startRecording();

                                // Check recording state
                                int recordingState = audioRecord.getRecordingState();
                                Logg.i("PcmRecorder", "isFound recordingState = " + recordingState);
                                if (recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                                    continue;
                                }
                            } catch (IllegalStateException e) {
                                Log.i("PcmRecorder", "Failed to set up recorder!");
                                // Only IllegalStateException is handled here; other exceptions
                                // propagate out of isFound.
                                audioRecord = null;
                                continue;
                            }
                            // The stored parameters are rewritten to the combination that opened,
                            // so the getters, onStart and the ring size follow the device rather
                            // than the request.
                            this.sampleRate = sampleRate;
                            this.audioChannels = 1;
                            this.audioFormat = 0;
                            int bytesPerSample;
                            // Only ENCODING_PCM_16BIT maps to code 1; any other format is recorded
                            // as code 0 with one byte per sample.
                            if (audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
                                this.audioFormat = 1;
                                bytesPerSample = 2;
                            } else {
                                bytesPerSample = 1;
                            }

                            // Only CHANNEL_IN_STEREO counts as two channels.
                            if (config == AudioFormat.CHANNEL_IN_STEREO) {
                                this.audioChannels = 2;
                            }

                            audioBuffer = new RingBuffer(this.sampleRate * audioChannels * bytesPerSample);
                            available = true;
                            found = true;
                            break;
                        }
                    }
                }
            }
            return found;
        }
    }

    /**
     * Called on the reading thread when recordLoop exits on an exception.
     */
    public interface ErrorListener {
        /**
         * 录制识别出错
         */
        void onRecordError();
    }
}
