/*
 * Boolean result of confirming an order grab.
 */
package com.cydetec.common.vr.bean;

/**
 * Answer to a grab-order confirmation: success is true when this agent got the order.
 */
public class VRGrabOrderInfo {
    public boolean success;
}
