/*
 * Carries the live-status text; whether it is empty is the signal.
 */
package com.cydetec.common.vr.bean;

/**
 * Answer to the VR live-status query: a non-empty content means the customer is live.
 */
public class VROnlineInfo {
    public String content;
}
