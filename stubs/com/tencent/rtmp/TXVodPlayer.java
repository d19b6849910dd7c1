// Stand-in for com.tencent.rtmp.TXVodPlayer of Tencent's LiteAV SDK (an AAR with decoder native code
// that Maven Central does not serve): plays a recorded video. Here there is no decoder: startPlay is
// accepted and then reports that the video cannot be played (-2303), the EVT_MSG saying why; nothing
// is drawn and no progress is ever reported.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    public static final String STAND_IN = "TXVodPlayer stand-in: no video decoder in this build; nothing is played";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXCloudVideoView view;
    private String url;
    private boolean paused;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setRenderMode(int mode) {
    }

    public int startPlay(String playUrl) {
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
                        listener.onPlayEvent(TXVodPlayer.this, TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND, b);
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

    public boolean isPlaying() {
        return url != null && !paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * The position is ignored here, so nothing moves; the SDK's seek moves playback to that second
     * of the video.
     */
    public void seek(float seconds) {
    }
}
