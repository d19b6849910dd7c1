/*
 * Maps the SDK's audio parameters onto Android AudioFormat constants to size AudioRecord buffers
 * and to report bit depth. In both methods bitsPerSample acts as a flag: any nonzero value selects
 * 16-bit PCM and zero selects 8-bit.
 */
package com.cydetec.sdk.audio_engine.util;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AudioRecordUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getMinBufferSize(int sampleRateInHz, int bitsPerSample, int channelCount) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(sampleRateInHz), new Integer(bitsPerSample), new Integer(channelCount)}, null, changeQuickRedirect, true, 11015, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Only a count of exactly 2 gives stereo; 1, 0 or 6 all give mono.
        int channelConf = channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = bitsPerSample != 0 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        // AudioRecord.getMinBufferSize returns a negative error code for unsupported parameters,
        // and that code is passed through unchanged.
        return AudioRecord.getMinBufferSize(sampleRateInHz, channelConf, audioFormat);
    }

    public static int mapFormat(int bitsPerSample) {
        // Example: nonzero inputs such as 16 or 8 both return 16; only 0 returns 8.
        int audioFormat = bitsPerSample != 0 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_16BIT:
                return 16;
            case AudioFormat.ENCODING_PCM_8BIT:
                return 8;
            default:
                return 0;
        }
    }
}
