/*
 * Runs one recording session at a time as a process-wide singleton. start stores the settings,
 * points each Encoder at the output path, and builds an AudioProvider whose listener feeds every
 * audio block to the encoders and to a volume meter. The state field moves from -1 or 4 to 1 on
 * start, to 2 when the provider reports onStart, and to 4 on stop or onStop; a stop while it is
 * still 1 sets -1, so onStart shuts the provider down instead. Volume and elapsed milliseconds go
 * to RecorderCallback.onRecording, either once per block or in fixed-length chunks gathered in
 * volumeBuffer, and a positive maxDuration stops the provider once reached.
 */
package com.cydetec.sdk.audio_engine.engine;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.audio_engine.RecorderCallback;
import com.cydetec.sdk.audio_engine.audio.AudioProvider;
import com.cydetec.sdk.audio_engine.audio.PcmRecorder;
import com.cydetec.sdk.audio_engine.encoder.Encoder;
import com.cydetec.sdk.audio_engine.util.AudioRecordUtil;
import com.cydetec.sdk.audio_engine.util.PcmConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.nio.ShortBuffer;
import java.util.List;

public class AudioEngine {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The holder defers creating the single instance until getInstance first touches it, and class
     * initialization runs that creation once.
     */
    private static class InstanceHolder {
        private static AudioEngine instance = new AudioEngine();
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Values used: -1 idle or cancelled during startup, 1 starting, 2 recording, 4 stopped; start
     * accepts only -1 and 4.
     */
    private int state = -1;//默认未初始化

    private int mSampleRate;
    private int channelConfig;
    private int audioFormat;
    private int mBitrate;
    /**
     * Milliseconds per volume report, or -1 for one report per block.
     */
    private int mVolumeInterval;
    private RecorderCallback callback;
    private List<Encoder> observers;
    private String outputPath;
    private AudioProvider audioProvider;
    /**
     * Limit compared with the running mDuration total; 0 or below disables it.
     */
    private int mMaxDuration;
    /**
     * Accumulates samples until a whole volume chunk is available; null while reporting per block.
     */
    private ShortBuffer volumeBuffer = null;


    public static AudioEngine getInstance() {


        // When PatchProxy reports the call as supported, its result replaces the method body; most
        // methods and listener callbacks below open with the same guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10980, new Class[0], AudioEngine.class);
        if (result.isSupported) {
            return (AudioEngine) result.result;
        } else {
            return InstanceHolder.instance;
        }
    }

    private AudioEngine() {
    }

    public synchronized boolean start(String outPath, List<Encoder> encoders,
                                      int sampleRate, int channelConf, int audioFormat, int bitrate, int maxDuration, int volumeInterval, RecorderCallback callback) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{outPath, encoders, Integer.valueOf(sampleRate), Integer.valueOf(channelConf), Integer.valueOf(audioFormat), Integer.valueOf(bitrate), Integer.valueOf(maxDuration), Integer.valueOf(volumeInterval), callback}, this, changeQuickRedirect, false, 10981, new Class[]{String.class, List.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, RecorderCallback.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (state != 4 && state != -1) {
            if (callback != null) {
                callback.onError(-16056319, "has been recording");
            }
            return false;
        } else {
            // Settings are stored on the singleton and read later from inside the provider
            // listener.
            this.outputPath = outPath;
            this.observers = encoders;
            this.mSampleRate = sampleRate;
            this.channelConfig = channelConf;
            this.audioFormat = audioFormat;
            this.mBitrate = bitrate;
            this.mMaxDuration = maxDuration;
            this.mVolumeInterval = volumeInterval;
            this.callback = callback;

            // Set before the provider's thread can reach onStart, which takes -1 for a stop.
            state = 1;

            // A true result means the provider was started; recording is confirmed only when the
            // listener's onStart runs.
            startProvider();
            return true;
        }
    }

    public synchronized boolean stop() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10982, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else if (audioProvider != null && state == 1) {
            state = -1;
            return true;
        } else if (audioProvider != null && state == 2) {
            // A running session is stopped and marked 4 at once; onStop still releases the
            // encoders and sets 4 again when the provider finishes.
            stopProvider();
            state = 4;
            return true;
        } else {
            // Returns false when nothing was started or the session has already stopped.
            return false;
        }
    }

    private boolean stopProvider() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10983, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            Logg.i("BKEngine", "start stop...");
            // Expects audioProvider to be set; stop checks it, and onStart runs only after it was
            // assigned.
            audioProvider.stop();
            return true;
        }
    }

    private boolean startProvider() {

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10984, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // Each encoder gets the same output path before any audio flows.
            for (Encoder encoder : observers) {
                encoder.setOutputPath(outputPath);
            }

            audioProvider = AudioProvider.create(mSampleRate, audioFormat, channelConfig, new PcmRecorder.ErrorListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRecordError() {

                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10986, new Class[0], Void.TYPE);
                    if (result.isSupported) {
                        ;
                    } else if (callback != null) {
                        callback.onError(-16056319, "has no audio permission");
                        if (audioProvider != null) {
                            audioProvider.stop();
                        }
                    }
                }
            });

            // 录音开启
            audioProvider.start3(new AudioProvider.ProviderListener() {

                public static ChangeQuickRedirect changeQuickRedirect;
                // Per-session listener state: total milliseconds reported, buffer size in samples,
                // chunk size in bytes, and bytes per second.
                double mDuration = 0;// 当前时长
                int volumeSamples;
                int volumeChunk = 0;
                int bytesPerSecond;

                @Override
                public void onStart(final int sampleRate, final int channelConfig, final int audioFormat, final int bitrate) {

                    PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(sampleRate), Integer.valueOf(channelConfig), Integer.valueOf(audioFormat), Integer.valueOf(bitrate)}, this, changeQuickRedirect, false, 10987, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    if (result.isSupported) {
                        ;
                    } else {
                        // A stop that arrived during startup left -1, so the provider is closed
                        // without initialising the encoders or reporting onStart.
                        if (state == -1) {
                            // 停止录制操作的时候close
                            stopProvider();
                        } else {

                            synchronized (AudioEngine.this) {
                                // Moving to 2 under the engine lock lets stop() take the
                                // running-session branch from now on.
                                state = 2;
                            }

                            if (callback != null) {
                                callback.onStart(sampleRate, channelConfig, audioFormat);
                            }

                            for (Encoder encoder : observers) {
                                // Encoders are initialised with the provider's reported values
                                // plus the stored bitrate.
                                encoder.init(sampleRate, audioFormat, channelConfig, mBitrate);
                            }

                            // Example: sampleRate 16000, a mapFormat result of 16 and
                            // channelConfig 1 give 16000 × 16 / 8 × 1 = 32000 bytes per second;
                            // channelConfig is used as a plain multiplier.
                            bytesPerSecond = sampleRate * AudioRecordUtil.mapFormat(audioFormat) / 8 * channelConfig;
                            // -1 turns chunking off: volumeBuffer is set to null, and each read block
                            // gives one volume report.
                            volumeBuffer = null;
                            if (mVolumeInterval != -1) {
                                // Integer math: with 32000 bytes/s and an interval of 100, 32000 /
                                // 1000 × 100 / 2 = 1600 samples, so volumeChunk is 3200 bytes.
                                // Dividing by 1000 first truncates, so 88200 bytes/s counts as 88
                                // per millisecond.
                                int intervalSamples = bytesPerSecond / 1000 * mVolumeInterval / 2;
                                volumeChunk = intervalSamples * 2;
                                // The buffer gets 2 × max(bitrate, intervalSamples) shorts of
                                // capacity.
                                volumeSamples = intervalSamples <= bitrate ? bitrate : intervalSamples;
                                volumeBuffer = ShortBuffer.allocate(volumeSamples * 2);
                            }
                        }
                    }
                }

                @Override
                public void onData(byte[] bytes, int size) {

                    PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes, Integer.valueOf(size)}, this, changeQuickRedirect, false, 10988, new Class[]{byte[].class, Integer.TYPE}, Void.TYPE);
                    if (result.isSupported) {
                        ;
                    } else {
                        // Volume runs before encoding, so a max-duration stop triggered here still
                        // lets this block reach the encoders.
                        computeVolume(bytes, size);

                        for (Encoder encoder : observers) {
                            encoder.encode(bytes, size);
                        }
                    }
                }

                // 计算音量
                private void computeVolume(byte[] data, int size) {

                    PatchProxyResult result = PatchProxy.proxy(new Object[]{data, Integer.valueOf(size)}, this, changeQuickRedirect, false, 10989, new Class[]{byte[].class, Integer.TYPE}, Void.TYPE);
                    if (result.isSupported) {
                        ;
                    } else {
                        double volume;
                        // The block is treated as 16-bit samples, so size / 2 samples are counted
                        // below.
                        short[] seg = PcmConverter.toShortArray(data, size);
                        if (size > 0) {
                            if (volumeBuffer != null) {
                                // Grows by doubling when the free space, counted in samples,
                                // cannot take this block; the old contents are copied from index 0
                                // and the write position is restored.
                                if (volumeBuffer.remaining() < size / 2) {
                                    // 剩余空间放不下本次数据, 扩容
                                    int tPos = volumeBuffer.position();
                                    // The local shadows the field only inside this block; the
                                    // field is replaced after the copy.
                                    ShortBuffer volumeBuffer = ShortBuffer.allocate(AudioEngine.this.volumeBuffer.capacity() * 2);
                                    AudioEngine.this.volumeBuffer.rewind();
                                    volumeBuffer.put(AudioEngine.this.volumeBuffer);
                                    AudioEngine.this.volumeBuffer = volumeBuffer;
                                    AudioEngine.this.volumeBuffer.position(tPos);
                                }

                                volumeBuffer.put(seg, 0, size / 2);

                                // A manual flip: everything written so far, from 0 up to the write
                                // position, becomes readable.
                                int limit = volumeBuffer.position();
                                int position = volumeBuffer.position();

                                volumeBuffer.position(0);
                                volumeBuffer.limit(limit);

                                // Each pass consumes one chunk of volumeChunk / 2 samples while at
                                // least that many remain: with 3200-byte chunks and 2500 samples
                                // buffered, one chunk of 1600 is reported and 900 samples stay.
                                while (position / (volumeChunk / 2) > 0) {
                                    short[] realSeg = new short[volumeChunk / 2];
                                    volumeBuffer.get(realSeg);
                                    position = limit - volumeBuffer.position();
                                    volume = calVolume(realSeg, volumeChunk / 2);
                                    // Each chunk adds volumeChunk × 1000 / bytesPerSecond
                                    // milliseconds, for example 3200 × 1000 / 32000 = 100.
                                    mDuration += (volumeChunk * 1000.0) / bytesPerSecond;

                                    if (callback != null) {
                                        callback.onRecording(volume, mDuration);
                                        // A positive mMaxDuration stops the provider and notifies
                                        // the callback once the running total reaches it.
                                        if (mMaxDuration > 0 && mDuration >= mMaxDuration) {
                                            audioProvider.stop();
                                            callback.onMaxDurationReached();
                                        }
                                    } else {
                                        Logg.w("BKEngine", "mDurationListener in audioRecorder is null!");
                                    }
                                }
                                // Leftover samples, fewer than one chunk, move to the front and
                                // the limit goes back to capacity, so the next put appends after
                                // them.
                                int start = volumeBuffer.position();
                                short[] leftSeg = new short[volumeBuffer.limit() - start];//剩余的数据
                                volumeBuffer.get(leftSeg);
                                volumeBuffer.position(0);
                                volumeBuffer.limit(volumeBuffer.capacity());
                                volumeBuffer.put(leftSeg);
                            } else {
                                // Without chunking, each block yields one report covering its own
                                // length: 3200 bytes at 32000 bytes/s adds 100 ms.
                                volume = calVolume(seg, size / 2);
                                mDuration += (size * 1000.0) / bytesPerSecond;

                                if (callback != null) {
                                    callback.onRecording(volume, mDuration);
                                    if (mMaxDuration > 0 && mDuration >= mMaxDuration) {
                                        audioProvider.stop();
                                        callback.onMaxDurationReached();
                                    }
                                } else {
                                    Logg.w("BKEngine", "mDurationListener in audioRecorder is null!");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onStop() {

                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10990, new Class[0], Void.TYPE);
                    if (result.isSupported) {
                        ;
                    } else {
                        Logg.i("BKEngine", "onAudioStop...");
                        synchronized (AudioEngine.this) {
                            // A session cancelled during startup never initialised its encoders,
                            // so release and onStop are skipped.
                            if (state == -1) {
                                Logg.i("BKEngine", "onAudioStop, but state is uninitialized...");
                                return;
                            }
                        }

                        for (Encoder encoder : observers) {
                            // Encoders are released before the callback hears onStop, and state
                            // becomes 4 last, after which start accepts a new session.
                            encoder.release();
                        }

                        if (callback != null) {
                            callback.onStop();
                        }

                        synchronized (AudioEngine.this) {
                            state = 4;
                        }
                    }
                }
            });
            return true;
        }
    }

    /**
     * Returns 10·log10 of the mean square of seg: samples all equal to 1000 give 10 ×
     * log10(1000000) = 60. The sum runs over seg.length while the mean divides by size, so callers
     * pass the segment's sample count; an all-zero segment gives negative infinity.
     */
    private double calVolume(short[] seg, double size) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{seg, Double.valueOf(size)}, this, changeQuickRedirect, false, 10985, new Class[]{short[].class, Double.TYPE}, Double.TYPE);
        if (result.isSupported) {
            return ((Double) result.result).doubleValue();
        } else {
            long sum = 0;
            for (int index = 0; index < seg.length; index++) {
                sum += (seg[index] * seg[index]);
            }
            return 10 * Math.log10(sum / size);
        }
    }
}
