/*
 * Encodes PCM to Opus in an Ogg container through native LJMedia calls addressed by a long handle.
 * The target path goes to the native encoder at init, while the NullSink from the factory only
 * stores it and accepts every open, write and close. setOutputPath must run before init, because
 * init reads the path back from the sink.
 */
package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.audio_engine.sink.NullSink;
import com.cydetec.sdk.audio_engine.util.PcmConverter;
import com.cydetec.sdk.medialibrary.LJMedia;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OpusOggEncoder extends AbstractEncoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String SUFFIX = ".opus";

    /**
     * Zero means no native encoder; init sets it, and release resets it so a second release skips
     * destruction.
     */
    private long oggHandle = 0;

    public OpusOggEncoder(NullSink sink) {
        this.sink = sink;
    }

    @Override
    public void setOutputPath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 11003, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the SUFFIX field directly, so "/rec/a" becomes "/rec/a.opus".
        sink.setTargetFilePath(path + SUFFIX);
    }

    @Override
    public boolean init(int sampleRate, int format, int channels, int bitrate) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(sampleRate), new Integer(format), new Integer(channels), new Integer(bitrate)}, this, changeQuickRedirect, false, 11004, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Logg.i("OpusOggEncoder", "onCreate:" + sink.getTargetFilePath() + ";sampleRate = " + sampleRate + ";channelCount:" + channels);
        oggHandle = LJMedia._createOggEncoder(sampleRate, channels, bitrate, 0, sink.getTargetFilePath());
        return sink.open(sampleRate, format, channels);
    }

    @Override
    public boolean encode(byte[] buffer, int read) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{buffer, new Integer(read)}, this, changeQuickRedirect, false, 11005, new Class[]{byte[].class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        short[] short_buffer = PcmConverter.toShortArray(buffer, read);
        // The whole converted chunk goes to the native encoder and its result is not checked, so
        // encode returns true for every chunk.
        LJMedia._encodeOgg(oggHandle, short_buffer, 0);
        return true;
    }

    @Override
    public boolean release() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11006, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        Logg.i("OpusOggEncoder", "onDestory:" + oggHandle);

        if (oggHandle != 0) {
            LJMedia._destroyOggEncoder(oggHandle);
            oggHandle = 0;
        }
        // Reports the sink's close result, which for a NullSink is true.
        return sink != null ? sink.close() : false;
    }

    @Override
    public String getSuffix() {
        return SUFFIX;
    }
}
