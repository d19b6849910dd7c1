/*
 * Plays sound resources through one shared AsyncPlayer owned by a lazily created singleton.
 * startSoundMusic stops the current sound before queueing the new one, so a new effect replaces
 * the previous one, and stopSoundMusic ends playback.
 */
package com.cydetec.common.vr.util;

import android.content.Context;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 播放音效
 */
public class SoundManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = SoundManager.class.getSimpleName();
    private AsyncPlayer mAsyncPlayer = null;

    private SoundManager() {
        mAsyncPlayer = new AsyncPlayer(TAG);
    }

    public static SoundManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5894,
                new Class[0], SoundManager.class);
        if (proxyResult.isSupported) {
            return (SoundManager) proxyResult.result;
        }
        return Holder.mSoundManager;
    }

    /**
     * The JVM initializes this nested class on the first getInstance call, creating the single
     * instance once without explicit locking.
     */
    private static class Holder {
        private final static SoundManager mSoundManager =  new SoundManager();
    }

    /**
     * 播放音效
     * @param context   上下文
     * @param resourceId  音效id
     * @param loop  是否循环播放
     */
    public void startSoundMusic(Context context, int resourceId, boolean loop) {
        // The loop flag reaches PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{context, Integer.valueOf(resourceId), Byte.valueOf(loop ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 5895, new Class[]{Context.class, int.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        // Stopping first ends a previous effect, including a looping one, before the new one
        // starts.
        stopSoundMusic();
        // The android.resource URI addresses the resource by numeric id within this app's package;
        // playback uses the music stream.
        mAsyncPlayer.play(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId),
                loop, AudioManager.STREAM_MUSIC);
    }

    /**
     * 停止音效
     */
    public void stopSoundMusic() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5896, new Class[0],
                void.class).isSupported) {
            return;
        }
        mAsyncPlayer.stop();
    }
}
