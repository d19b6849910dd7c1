/*
 * Encodes 16-bit little-endian PCM to MP3 through the native LameUtil wrapper and passes each
 * encoded chunk to the sink. init configures LameUtil and opens the sink. encode converts bytes to
 * shorts, splits stereo into two channel arrays and forwards LameUtil's output. release flushes,
 * closes the sink and closes LameUtil.
 */
package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.audio_engine.util.PcmConverter;
import com.cydetec.soundlib.util.LameUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LameEncoder extends AbstractEncoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String SUFFIX = ".mp3";

    private int channelCount;
    /**
     * Allocated with the byte count of the first encode call and never resized; every later chunk
     * encodes into this same array.
     */
    byte[] mMp3Buffer;

    @Override
    public boolean init(int sampleRate, int format, int channels, int bitrate) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(sampleRate), new Integer(format), new Integer(channels), new Integer(bitrate)}, this, changeQuickRedirect, false, 10997, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Logg.i("LameEncoder", "onCreate:sampleRate = " + sampleRate + ";mChannelCount:" + channels + ";bitrate = " + bitrate);
        // Kept because encode chooses between splitting stereo frames and passing one mono array
        // from this count.
        this.channelCount = channels;
        LameUtil.init(sampleRate, channels, sampleRate, bitrate, 7);
        // Opened after the native encoder. FileSink needs its target path here, and a null path
        // makes File throw. init reports whether the sink opened.
        return sink.open(sampleRate, format, channels);
    }

    @Override
    public boolean encode(byte[] buffer, int read) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{buffer, new Integer(read)}, this, changeQuickRedirect, false, 10998, new Class[]{byte[].class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        int encodedSize;
        if (mMp3Buffer == null) {
            mMp3Buffer = new byte[read];
        }
        short[] buf_ch1;
        short[] buf_ch2;
        short[] short_buffer = PcmConverter.toShortArray(buffer, read);
        // Two bytes per 16-bit sample; for stereo this is halved again to a per-channel count,
        // e.g. 8 bytes give 4 shorts, then 2 frames.
        int samples_per_channel = read / 2;
        if (channelCount == 2) {
            buf_ch1 = new short[short_buffer.length / 2];
            buf_ch2 = new short[short_buffer.length / 2];
            // Frames are L,R pairs: two frames (four shorts) per step, left into buf_ch1 and right
            // into buf_ch2, bounded by the frame count and the short count.
            for (int i = 0; i < buf_ch1.length; i += 2) {
                int deinterInx = i * 2;
                buf_ch1[i] = short_buffer[deinterInx];
                if (deinterInx + 1 < short_buffer.length) {
                    buf_ch2[i] = short_buffer[deinterInx + 1];
                }
                if (deinterInx + 2 < short_buffer.length && i + 1 < buf_ch1.length) {
                    buf_ch1[i + 1] = short_buffer[deinterInx + 2];
                }
                if (deinterInx + 3 < short_buffer.length && i + 1 < buf_ch2.length) {
                    buf_ch2[i + 1] = short_buffer[deinterInx + 3];
                }
            }
            samples_per_channel /= 2;
            encodedSize = LameUtil.encode(buf_ch1, buf_ch2, samples_per_channel, mMp3Buffer);
        } else {
            // Mono: the same array goes in as both channels, and the count stays the full short
            // count.
            buf_ch2 = short_buffer;
            buf_ch1 = short_buffer;
            encodedSize = LameUtil.encode(buf_ch1, buf_ch2, samples_per_channel, mMp3Buffer);
        }
        // Returns the sink's write result; when LameUtil reports zero or fewer bytes, nothing is
        // written and the call returns false.
        if (encodedSize > 0) {
            return sink.onAudioData(mMp3Buffer, encodedSize);
        }
        return false;
    }

    @Override
    public boolean release() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10999, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // No buffer means encode never ran; release then returns false without flushing, closing
        // the sink or closing LameUtil.
        if (mMp3Buffer == null) {
            return false;
        }
        // Frames still held by LameUtil are flushed into the same buffer and written before the
        // sink closes, so the final audio reaches the sink.
        int flushResult = LameUtil.flush(mMp3Buffer);
        if (flushResult > 0) {
            sink.onAudioData(mMp3Buffer, flushResult);
        }
        sink.close();
        LameUtil.close();
        return true;
    }

    @Override
    public String getSuffix() {
        return SUFFIX;
    }
}
