/*
 * Callback telling the host that a conversation moved to platform customer service, with the
 * notice text.
 */
package com.cydetec.sdk.im.itf;

/**
 * A conversation was handed over to the platform (customer service); content is the notice text.
 */
public interface TransferToPlatformNoticeListener {
    void onTransferToPlatformNotice(long convId, String content);
}
