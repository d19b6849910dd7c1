/*
 * A total sits beside a per-conversation list in which each ConvUnread pairs a conversation id
 * with its count.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Unread numbers per conversation as the server counts them.
 */
public class UnreadCountResult {
    public int total;
    public List<ConvUnread> list;

    public static class ConvUnread {
        public long conv_id;
        public int unread_count;
    }
}
