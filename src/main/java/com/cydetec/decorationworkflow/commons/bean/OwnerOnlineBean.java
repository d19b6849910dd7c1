/*
 * Serializable holder for a single online flag, read with getOnline and written with setOnline;
 * the flag is false until setOnline(true) is called.
 */
package com.cydetec.decorationworkflow.commons.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 业主数据Bean
 */
public class OwnerOnlineBean implements Serializable{

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean isOnline;

    public boolean getOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
