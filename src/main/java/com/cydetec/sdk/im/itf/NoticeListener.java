/*
 * Callback for long-link notices that are not messages, given as type and raw JSON.
 */
package com.cydetec.sdk.im.itf;

/**
 * A server notice pushed over the long link that is not a message (type and raw JSON content).
 */
public interface NoticeListener {
    void onNoticeArrived(int type, String content);
}
