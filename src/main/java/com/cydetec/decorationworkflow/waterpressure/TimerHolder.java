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
}
