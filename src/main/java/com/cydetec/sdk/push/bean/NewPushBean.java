/*
 * Plain data holder for a new-format push, with public fields that may be null and no logic of its
 * own. Implementing Serializable with a fixed serialVersionUID lets an instance be put into a
 * Bundle or Intent extra and read back.
 */
package com.cydetec.sdk.push.bean;

import java.io.Serializable;

/**
 * A push in the new format. openType "alert" or "default" is shown as a notification, any other
 * value is handed to the host as a pass-through push. actionUrl is what a click opens.
 */
public class NewPushBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String rpcid;
    public String openType;
    public String title;
    public String desc;
    public String soundName;
    public String actionUrl;
    public String icon;
}
