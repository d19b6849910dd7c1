package com.cydetec.common.vr.bean;

/**
 * Base of the message-card beans parsed from IM message content.
 */
public class UnknownMsgBean {
}
