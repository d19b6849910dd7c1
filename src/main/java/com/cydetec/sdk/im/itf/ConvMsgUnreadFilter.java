/*
 * Host hook that returns the subset of conversations whose unread counts go into the total.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.ConvBean;

import java.util.List;

/**
 * Chooses which conversations count towards the total unread number.
 */
public interface ConvMsgUnreadFilter {
    List<ConvBean> filterUnreadMsgConv(List<ConvBean> convList);
}
