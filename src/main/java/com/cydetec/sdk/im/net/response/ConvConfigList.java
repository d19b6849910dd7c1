/*
 * Wrapper around the list of ConvConfigInfo entries the server returns.
 */
package com.cydetec.sdk.im.net.response;

import java.util.List;

/**
 * Settings of all the user's conversations.
 */
public class ConvConfigList {
    public List<ConvConfigInfo> list;
}
