package com.cydetec.common.abtest.internal;

import java.util.Map;

/**
 * Only code 0 stores flags; any other code keeps the previous cache.
 */
public class AbTestResponse {
    public int code;
    public String message;
    public Map<String, Object> flags;
}
