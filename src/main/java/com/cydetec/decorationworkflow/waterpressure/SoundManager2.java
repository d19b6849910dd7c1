/*
 * Plays short bundled sound clips for test stages and connection results, creating a new
 * MediaPlayer on each call so clips can overlap. The lazily created singleton keeps each playing
 * player in activePlayers until its completion listener removes and releases it.
 */
package com.cydetec.decorationworkflow.waterpressure;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.LogUtils;
import com.cydetec.decorationworkflow.R;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SoundManager2 {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static SoundManager2 instance;

    /**
     * Keeps each started player reachable until it finishes; the synchronized wrapper makes each
     * add and remove atomic.
     */
    private final Set<MediaPlayer> activePlayers = Collections.synchronizedSet(new HashSet<MediaPlayer>());

    public static SoundManager2 getInstance() {
        if (instance == null) {

            synchronized (SoundManager2.class) {
                if (instance == null) {

                    instance = new SoundManager2();
                }
            }
        }

        return instance;
    }

    public boolean isVolumeAudible(Context context){

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LogUtils.e("SoundManager", "当前音量 === "+volume);
        // Only the music stream is checked: a volume of 0 counts as inaudible, any other level as
        // audible.
        return volume != 0;
    }

    public void playStage01() {
        playRawResource(R.raw.stage_01);
    }

    public void playStage02() {
        playRawResource(R.raw.stage_02);
    }

    public void playStage03() {
        playRawResource(R.raw.stage_03);
    }

    public void playStage04() {
        playRawResource(R.raw.stage_04);
    }

    public void playConnectFail() {
        playRawResource(R.raw.connectfail);
    }

    public void playConnectSuccess() {
        playRawResource(R.raw.connectsuccess);
    }

    private void playRawResource(int resId) {
        try {
            AssetFileDescriptor file = AppHolder.getContext().getResources().openRawResourceFd(resId);
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    activePlayers.remove(mp);
                    mp.release();
                }
            });
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The player has taken the descriptor range by now, so the resource file is closed
                // before preparing.
                file.close();
                if (!mediaPlayer.isPlaying()) {
                    // prepare runs synchronously on the calling thread before playback starts.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    activePlayers.add(mediaPlayer);
                }
            } catch (IOException e) {
                // A failed setDataSource or prepare releases the player here before it was ever
                // added to activePlayers; any other exception, including one from opening the
                // resource, is only printed.
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
