/*
 * Stand-in for the BKJF wallet SDK's completion callback (com.bkjf.walletsdk, an in-house payment
 * SDK that no registry serves). The wallet answers with a JSON result string.
 */
package com.bkjf.walletsdk.common.listener;

public interface BKCompletionListener {
    void walletCompletionCallBack(String result);
}
