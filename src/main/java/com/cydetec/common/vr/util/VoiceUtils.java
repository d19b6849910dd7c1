/*
 * Reads the maximum and current volume of an audio stream from the activity's AudioManager,
 * returning -1 from both methods when no activity is given.
 */
package com.cydetec.common.vr.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 音量
 */
public class VoiceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 返回手机的最大音量。
     *
     * @return int
     */
    public static int getMaxVolume(int streamType, final Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(streamType), activity}, null,
                changeQuickRedirect, true, 6013, new Class[]{int.class, Activity.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // -1 marks a missing activity and stays distinct from a real level of 0.
        int volume = -1;
        if (activity == null) {
            return volume;
        }
        // streamType goes straight to AudioManager, e.g. AudioManager.STREAM_MUSIC; the service is
        // assumed present, since the cast result is used directly.
        AudioManager audio = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        volume = audio.getStreamMaxVolume(streamType);
        return volume;
    }

    /**
     * 返回手机的当前音量。
     *
     * @return int
     */
    public static int getVolume(int streamType, final Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(streamType), activity}, null,
                changeQuickRedirect, true, 6014, new Class[]{int.class, Activity.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        int volume = -1;
        if (activity == null) {
            return volume;
        }
        AudioManager audio = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        // The value uses the same scale as getMaxVolume, so a fill ratio is getVolume /
        // getMaxVolume, e.g. 7 of 15.
        volume = audio.getStreamVolume(streamType);
        return volume;
    }
}
