/*
 * One page of conversations; has_more says whether another page follows.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * A page of conversations.
 */
public class ConvListResult {
    public List<ConvInfoResult> list;
    public boolean has_more;
}
