/*
 * Callbacks through which the stream presenter reports who is in the room and with what media.
 * onRoomUsers carries the configuration's member list, and onUsersChanged sends freshly built maps
 * after every media change.
 */
package com.cydetec.decorate.live.listener;

import com.cydetec.decorate.live.entity.UserState;
import com.ke.live.im.entity.RoomUser;

import java.util.List;
import java.util.Map;

/**
 * The room screen as the stream presenter sees it: who is in the room and whose audio/video is on.
 */
public interface LiveUserListener {
    void onUserAdded(RoomUser user, UserState state);

    void onUserRemoved(RoomUser user, UserState state);

    void onRoomUsers(List<RoomUser> userList);

    /** Users with video, users with audio only, and every user's media state, by user id. */
    void onUsersChanged(Map<String, RoomUser> streamUsers, Map<String, RoomUser> audioStreamUsers,
                        Map<String, UserState> userStateMap);
}
