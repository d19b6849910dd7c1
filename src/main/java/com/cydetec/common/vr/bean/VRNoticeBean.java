/*
 * IM notice fields; toString prints both for logging, e.g. VRNoticeBean{conv_id=7, action=2}.
 */
package com.cydetec.common.vr.bean;

/**
 * An IM notice about a VR-showing conversation; action 2 closes the prompt of conv_id.
 */
public class VRNoticeBean {
    public long conv_id;
    public int action;

    @Override
    public String toString() {
        return "VRNoticeBean{conv_id=" + conv_id + ", action=" + action + '}';
    }
}
