/*
 * Public mutable fields start at 0, the Java default for long, which is how a step not taken
 * reads.
 */
package com.cydetec.sdk.rtc;

/**
 * Milliseconds spent in each step of setting up a voice room (init, signature, login, enter,
 * create, join); 0 for a step not taken.
 */
public class TimeCostStstatisticsBean {
    public long initCostTime;
    public long sigCostTime;
    public long loginCostTime;
    public long enterCostTime;
    public long createCostTime;
    public long joinCostTime;

    public TimeCostStstatisticsBean() {
    }
}
