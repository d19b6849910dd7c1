/*
 * Builds encoders with their sinks already attached. MP3 output goes through a FileSink that
 * writes each encoded chunk, while Opus output gets a NullSink that only records the path. Callers
 * still call setOutputPath before init.
 */
package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.sdk.audio_engine.sink.FileSink;
import com.cydetec.sdk.audio_engine.sink.NullSink;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EncoderFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Encoder createMp3Encoder() {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // built encoder; the same check opens every patched method here.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10992, new Class[0], Encoder.class);
        if (proxy.isSupported) {
            return (Encoder) proxy.result;
        }
        LameEncoder encoder = new LameEncoder();
        encoder.setSink(new FileSink());
        return encoder;
    }

    public static Encoder createOpusEncoder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10994, new Class[0], Encoder.class);
        if (proxy.isSupported) {
            return (Encoder) proxy.result;
        }
        return new OpusOggEncoder(new NullSink());
    }
}
