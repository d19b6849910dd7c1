/*
 * Plain holder with no logic; userIds stays null when the JSON lacks the field.
 */
package com.ke.live.im.entity;

import java.util.List;

/**
 * Data of the "kick out" room command: the users sent out of the room.
 */
public class KickPeople {
    public List<String> userIds;
}
