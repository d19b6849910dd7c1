package com.cydetec.decorationworkflow.waterpressure;

import java.util.Timer;

public class TimerHolder {
    private static Timer timer;
    /**
     * Lazily creates one Timer shared by all callers. The null check is not synchronized.
     */
    public static Timer getTimer() {
        if (timer == null){
            timer = new Timer();
        }
        return timer;
    }

    /**
     * Cancels the shared Timer and forgets it: a cancelled Timer accepts no more tasks, so the next
     * getTimer() must create a new one.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
