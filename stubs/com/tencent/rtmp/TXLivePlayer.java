// Stand-in for com.tencent.rtmp.TXLivePlayer of Tencent's LiteAV SDK (an AAR with decoder native
// code that Maven Central does not serve): plays a live CDN stream. Here there is no video cloud to
// pull from: startPlay is accepted and then reports that the stream cannot be reached
// (PLAY_ERR_NET_DISCONNECT, -2301), the EVT_MSG saying so; nothing is drawn.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final String STAND_IN = "TXLivePlayer stand-in: no live video cloud in this build; the stream cannot be reached";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private String url;
    private boolean paused;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    /**
     * The flag is ignored here, so nothing changes; the SDK's setMute silences the live stream's
     * audio.
     */
    public void setMute(boolean mute) {
    }

    public int startPlay(String playUrl, int playType) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        url = playUrl;
        paused = false;
        final String started = playUrl;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started.equals(url)) {
                    url = null;
                    if (listener != null) {
                        Bundle b = new Bundle();
                        b.putString(TXLiveConstants.EVT_DESCRIPTION, STAND_IN);
                        listener.onPlayEvent(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, b);
                    }
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        url = null;
        return 0;
    }

    /** Playing means a started stream that is not paused; the stand-in's streams stop at once. */
    public boolean isPlaying() {
        return url != null && !paused;
    }

    /**
     * Only the flag that isPlaying reads is set; the SDK's pause halts the stream itself.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
