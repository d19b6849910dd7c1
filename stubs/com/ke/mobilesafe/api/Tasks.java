// Stand-in for com.ke.mobilesafe.api.Tasks of the plug-in host SDK (see com.ke.ljplugin.LjPlugin), not
// served: runs posted work on one background thread of its own.
package com.ke.mobilesafe.api;

import android.os.Handler;
import android.os.HandlerThread;

public class Tasks {
    private static Handler sThreadHandler;

    private static synchronized Handler threadHandler() {
        if (sThreadHandler == null) {
            HandlerThread thread = new HandlerThread("Tasks");
            thread.start();
            sThreadHandler = new Handler(thread.getLooper());
        }
        return sThreadHandler;
    }

    public static boolean post2Thread(Runnable runnable) {
        return threadHandler().post(runnable);
    }
}
