/*
 * Plain field holder with no logic. The numeric codes in its Javadoc are not checked here, so any
 * other value passes through unchanged.
 */
package com.ke.live.im.entity;

import java.util.List;

/**
 * Data of the "forbid words" room command: forbid says what to do (0/4 mute and 1/5 unmute the
 * listed users, 2/6 mute and 3/7 unmute everyone), userIds whom it concerns.
 */
public class ForbiddenWords {
    public int forbid;
    public List<String> userIds;
}
