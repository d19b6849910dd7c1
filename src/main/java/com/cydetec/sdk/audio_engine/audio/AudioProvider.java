/*
 * Pulls PCM data from its AudioSources on a background thread and delivers it to a
 * ProviderListener, mixing sources with equal weight when more than one is present. create tries
 * to start a PcmRecorder and adds it only if it started, so a provider can hold no source at all.
 * start3 stores the listener and spawns the thread that runs runLoop. stop sets the volatile flag
 * and wakes a waiting loop. runLoop calls onStart once, onData for each non-empty read, then
 * onStop, and closes the sources. The sources list is read and modified by the loop thread without
 * a lock.
 */
package com.cydetec.sdk.audio_engine.audio;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.audio_engine.util.AudioRecordUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 音频源
 */

public class AudioProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int sampleRate;
    private int audioChannels;
    private int bitDepth;
    /**
     * addSource checks contains first, so each source appears at most once by equals.
     */
    private List<AudioSource> sources = new ArrayList<>();
    /**
     * Volatile so the loop thread sees stop without taking the monitor on every check.
     */
    private volatile boolean stopped;
    private ProviderListener listener;
    /**
     * Created with count 1 in start3 and counted down once when runLoop exits, whichever way it
     * exits.
     */
    private CountDownLatch startLatch;

    /**
     * 创建音频源
     *
     * @param sampleRate    采样率
     * @param bitDepth      采样位深
     * @param audioChannels 通道数
     * @param errorListener 错误回调
     * @return 音频源
     */
    public static AudioProvider create(int sampleRate, int bitDepth, int audioChannels, PcmRecorder.ErrorListener errorListener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(sampleRate), new Integer(bitDepth), new Integer(audioChannels), errorListener}, null, changeQuickRedirect, true, 10962, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, PcmRecorder.ErrorListener.class}, AudioProvider.class);
        if (result.isSupported) {
            return (AudioProvider) result.result;
        }
        PcmRecorder recorder = null;
        PcmRecorder recorder2 = new PcmRecorder(sampleRate, bitDepth, audioChannels);
        recorder2.setErrorListener(errorListener);
        // On failure, onRecordError is raised and a provider with no source is still returned. Its
        // loop then calls onStart and waits in 50-unit steps until stop.
        if (!recorder2.start()) {
            Logg.e("AudioProvider", "can't startup audio recorder");
            if (errorListener != null) {
                errorListener.onRecordError();
            }
        } else {
            recorder = recorder2;
        }
        // The provider keeps the requested format; a PcmRecorder's actual format is read later in
        // runLoop.
        AudioProvider provider = new AudioProvider(sampleRate, bitDepth, audioChannels);
        if (recorder != null) {
            provider.addSource(recorder);
        }
        return provider;
    }

    private AudioProvider(int sampleRate, int bitDepth, int audioChannels) {
        this.sampleRate = sampleRate;
        this.bitDepth = bitDepth;
        this.audioChannels = audioChannels;
    }

    public void addSource(AudioSource source) {
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 10963, new Class[]{AudioSource.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!sources.contains(source)) {
            sources.add(source);
        }
    }

    public void start3(ProviderListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 10965, new Class[]{ProviderListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener and latch are set before the thread starts, so runLoop sees both.
        this.listener = listener;
        this.startLatch = new CountDownLatch(1);
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10968, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                runLoop();
            }
        }).start();
    }

    /**
     * Native helper used while mixing. It takes the bit depth, destination, source, byte count and
     * weight; its return value is ignored.
     */
    private static native int audioScale(int bitDepth, byte[] destBuf, byte[] srcBuf, int length, float weight);

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10966, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // notifyAll must hold this monitor, and so does the loop's wait(50), so stop wakes a
        // waiting loop at once.
        synchronized (this) {
            Logg.i("AudioProvider", "stop...");
            this.stopped = true;
            notifyAll();
        }
    }

    private void runLoop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean stopNotified = false;
        try {
            // These start as the requested format and are overwritten by each PcmRecorder source.
            // onStart therefore reports the recorder's real format, and the last PcmRecorder wins
            // if there are several.
            int recordSampleRate = this.sampleRate;
            int recordChannelCount = this.audioChannels;
            int recordBitDepth = this.bitDepth;
            for (int i = 0; i < this.sources.size(); i++) {
                AudioSource source = this.sources.get(i);
                if (source != null) {
                    source.clear();
                    if (source instanceof PcmRecorder) {
                        recordSampleRate = source.getSampleRate();
                        recordChannelCount = source.getChannelCount();
                        recordBitDepth = source.getBitDepth();
                    }
                }
            }
            // Uses the requested format, not the recorder's, plus 2048 bytes. If getMinBufferSize
            // returned 1280, reads would be capped at 3328 bytes.
            int bufferSize = AudioRecordUtil.getMinBufferSize(this.sampleRate, this.bitDepth, this.audioChannels) + 2048;
            if (this.listener != null) {
                this.listener.onStart(recordSampleRate, recordChannelCount, recordBitDepth, bufferSize);
            }
            byte[] srcBuf = null;
            byte[] dstBuf = null;
            while (true) {
                if (!this.stopped) {
                    // drop sources that are no longer available
                    int checkIndex = 0;
                    // checkIndex advances only when a source is kept, because remove shifts the
                    // next source into the same index.
                    while (checkIndex < this.sources.size()) {
                        AudioSource source = this.sources.get(checkIndex);
                        if (!source.isAvaliable()) {
                            this.sources.remove(source);
                        } else {
                            checkIndex++;
                        }
                    }
                    int waitIndex = 0;
                    int maxWaitTime = 0;
                    while (waitIndex < this.sources.size() && !this.stopped) {
                        AudioSource source = this.sources.get(waitIndex);
                        if (source != null) {
                            int wait = source.getWaitTime(200);
                            // Keeps the smallest wait, except that a 0 is replaced by the next
                            // value. Waits 300 and 100 give 100; waits 300, 0 and 500 give 500.
                            if (maxWaitTime == 0 || maxWaitTime > wait) {
                                maxWaitTime = wait;
                            }
                        }
                        waitIndex++;
                    }
                    if (this.stopped) {
                        Logg.i("AudioProvider", "has stopping...");
                        break;
                    }
                    // Zero means no source or nothing ready, so the loop sleeps on the monitor for
                    // up to 50 instead of spinning.
                    if (maxWaitTime == 0) {
                        synchronized (this) {
                            try {
                                wait(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (maxWaitTime > bufferSize) {
                            maxWaitTime = bufferSize;
                        }
                        if (srcBuf == null || srcBuf.length < maxWaitTime) {
                            // Buffers only grow, to the next multiple of 4096 above the need: 3328
                            // becomes 4096, and 4096 becomes 8192. They are reused across passes.
                            srcBuf = new byte[(((maxWaitTime + 4096) / 4096) * 4096)];
                        }
                        if (dstBuf == null || dstBuf.length < maxWaitTime) {
                            dstBuf = new byte[(((maxWaitTime + 4096) / 4096) * 4096)];
                        }
                        // mix all sources with equal weight
                        float weight = 1.0f / ((float) this.sources.size());
                        // dstBuf is zeroed on each pass. With two sources the weight is 0.5, with
                        // three about 0.333.
                        Arrays.fill(dstBuf, (byte) 0);
                        int maxRead = 0;
                        int readIndex = 0;
                        while (readIndex < this.sources.size() && !this.stopped) {
                            AudioSource source = this.sources.get(readIndex);
                            if (source != null) {
                                // Every source reads into the same srcBuf, overwriting the
                                // previous source's bytes. With one source nothing is scaled and
                                // srcBuf itself is delivered.
                                int read = source.read2(srcBuf, maxWaitTime);
                                if (read > 0 && this.sources.size() > 1) {
                                    audioScale(this.bitDepth, dstBuf, srcBuf, read, weight);
                                }
                                // The delivered length is the longest read, so a shorter source
                                // fills only its own leading bytes of the mix.
                                if (maxRead < read) {
                                    maxRead = read;
                                }
                            }
                            readIndex++;
                        }
                        byte[] buf = this.sources.size() > 1 ? dstBuf : srcBuf;
                        if (this.listener != null && maxRead > 0) {
                            this.listener.onData(buf, maxRead);
                        }
                    }
                } else {
                    break;
                }
            }
            // Set before onStop so the catch path does not call onStop again if onStop or a close
            // throws.
            stopNotified = true;
            if (this.listener != null) {
                this.listener.onStop();
            }
            for (int i = 0; i < this.sources.size(); i++) {
                AudioSource source = this.sources.get(i);
                if (source != null) {
                    source.close();
                }
            }
        } catch (Exception e) {
            // An Exception still reports onStop once and closes the sources, then releases the latch.
            e.printStackTrace();
            try {
                if (!stopNotified && this.listener != null) {
                    this.listener.onStop();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            for (int i = 0; i < this.sources.size(); i++) {
                AudioSource source = this.sources.get(i);
                if (source != null) {
                    try {
                        source.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // The getCount check keeps the latch from being counted down twice.
            if (this.startLatch == null || this.startLatch.getCount() <= 0) {
                return;
            }
            this.startLatch.countDown();
            return;
        } catch (Throwable t) {
            // Only non-Exception throwables reach here. They release the latch and propagate,
            // ending the thread without onStop or closing the sources.
            if (this.startLatch != null && this.startLatch.getCount() > 0) {
                this.startLatch.countDown();
            }
            throw t;
        }
        // Normal exit after stop: the listener has been told and the sources closed, so the latch
        // is released last.
        if (this.startLatch != null && this.startLatch.getCount() > 0) {
            this.startLatch.countDown();
        }
    }

    /**
     * All three callbacks run on the loop thread, in the order onStart, then onData any number of
     * times, then onStop.
     */
    public interface ProviderListener {
        void onData(byte[] data, int length);

        void onStart(int sampleRate, int channelCount, int bitDepth, int bufferSize);

        void onStop();
    }
}
