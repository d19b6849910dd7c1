// Stand-in for com.tencent.rtmp.ITXLivePlayListener of Tencent's LiteAV SDK (not on Maven Central).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
