/*
 * Wraps one TXLivePlayer for watching a live stream. The caller sets a listener, then startPlay
 * binds a view and opens the URL, and stopPlay ends playback. The only state the wrapper adds is a
 * started flag of its own.
 */
package com.ke.live.framework.core.video.player;

import android.content.Context;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/** The audience's player of the room's live (CDN) stream. */
public class LivePlayerController {
    private final TXLivePlayer player;
    private boolean started;

    public LivePlayerController(Context context) {
        // The application context keeps the player from holding on to an Activity.
        player = new TXLivePlayer(context.getApplicationContext());
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        player.setPlayListener(listener);
    }

    public void setMute(boolean mute) {
        player.setMute(mute);
    }

    public int startPlay(String url, TXCloudVideoView view) {
        player.setPlayerView(view);
        // started records that play was requested, whatever code the SDK returns, and only
        // stopPlay clears it; isPlaying asks the SDK instead. The URL is opened as an FLV live
        // stream.
        started = true;
        return player.startPlay(url, TXLivePlayer.PLAY_TYPE_LIVE_FLV);
    }

    public void stopPlay() {
        started = false;
        player.stopPlay(true);
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }
}
