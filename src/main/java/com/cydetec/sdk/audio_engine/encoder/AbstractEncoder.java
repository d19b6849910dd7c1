/*
 * Holds the output sink that the concrete encoders share. It builds the sink's target path by
 * appending each subclass's file suffix to the caller's base path.
 */
package com.cydetec.sdk.audio_engine.encoder;

import com.cydetec.sdk.audio_engine.sink.OutputSink;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractEncoder implements Encoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected OutputSink sink;

    public void setSink(OutputSink sink) {
        this.sink = sink;
    }

    @Override
    public void setOutputPath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 10996, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: a base path "/rec/a" with suffix ".mp3" gives "/rec/a.mp3". The sink must
        // already be set, or this dereferences null.
        sink.setTargetFilePath(path + getSuffix());
    }

    public abstract String getSuffix();
}
