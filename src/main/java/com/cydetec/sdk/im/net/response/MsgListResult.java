/*
 * Holds one page of messages plus two sequence numbers.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

public class MsgListResult {
    public List<MsgResultInfo> list;
    public int latest_seq;
    public int max_history_seq;
}
