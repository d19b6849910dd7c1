/*
 * Serializable holder for an old-format push. Unlike NewPushBean, it has no openType, actionUrl or
 * icon.
 */
package com.cydetec.sdk.push.bean;

import java.io.Serializable;

/**
 * A push in the old format: always shown as a notification.
 */
public class PushBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String rpcid;
    public String title;
    public String desc;
    public String soundName;
}
