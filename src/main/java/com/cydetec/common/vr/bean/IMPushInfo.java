/*
 * Plain holder for conversation and message ids, a sender ucid, house info and two redirect
 * strings.
 */
package com.cydetec.common.vr.bean;

public class IMPushInfo {
    public long conv_id;
    public long msg_id;
    public String from_ucid;
    public String house_info;
    public String redirect_scheme;
    public String redirect_url;
}
