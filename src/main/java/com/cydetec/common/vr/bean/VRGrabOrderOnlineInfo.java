/*
 * Single-flag result; isSuccess returns the same field for getter-based readers.
 */
package com.cydetec.common.vr.bean;

/**
 * Answer to the grab-order live check: success is true while the customer is still in the VR room.
 */
public class VRGrabOrderOnlineInfo {
    public boolean success;

    public boolean isSuccess() {
        return success;
    }
}
