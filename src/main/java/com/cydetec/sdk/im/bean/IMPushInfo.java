/*
 * Identifies the conversation, message and sender of a pushed notification, along with house_info
 * and the redirect targets carried with it.
 */
package com.cydetec.sdk.im.bean;

/**
 * The IM part of a system push (notification) payload. Field names as in common.vr.bean.IMPushInfo.
 */
public class IMPushInfo {
    public long conv_id;
    public long msg_id;
    public String from_ucid;
    public String house_info;
    public String redirect_scheme;
    public String redirect_url;
}
