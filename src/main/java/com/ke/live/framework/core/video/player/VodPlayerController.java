/*
 * Wraps one TXVodPlayer for replaying a recorded file. startPlay remembers the URL, binds the view
 * and starts playback; every other method passes straight to the SDK player. The remembered URL is
 * the only state the wrapper keeps.
 */
package com.ke.live.framework.core.video.player;

import android.content.Context;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/** Player of a live's recording (video on demand). */
public class VodPlayerController {
    private final TXVodPlayer player;
    private String url;

    public VodPlayerController(Context context) {
        player = new TXVodPlayer(context.getApplicationContext());
    }

    public int startPlay(String url, TXCloudVideoView view) {
        // Kept only so getUrl can report the last file started; stopPlay leaves it in place.
        this.url = url;
        player.setPlayerView(view);
        return player.startPlay(url);
    }

    public String getUrl() {
        return url;
    }

    public void setRenderMode(int mode) {
        player.setRenderMode(mode);
    }

    public void seek(float seconds) {
        player.seek(seconds);
    }

    public void setVodListener(ITXVodPlayListener listener) {
        player.setVodListener(listener);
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

    public void stopPlay(boolean clearLastFrame) {
        player.stopPlay(clearLastFrame);
    }
}
