// Stand-in for com.tencent.rtmp.ui.TXCloudVideoView of Tencent's LiteAV SDK (not on Maven Central): the
// view the SDK renders video into. Here an empty FrameLayout; nothing is ever drawn into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
