/*
 * Records one user's video and audio availability and volume. copyObject returns a new instance
 * holding the same four values unless a patch supplies the result.
 */
package com.cydetec.decorate.live.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserState {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String userId;
    public boolean isVideoAvaliable;
    public boolean isAudioAvaliable;
    public int volume;

    public UserState() {
    }

    /**
     * The other fields keep their defaults: false for both flags and 0 for volume.
     */
    public UserState(String userId) {
        this.userId = userId;
    }

    public UserState(String userId, boolean isVideoAvaliable, boolean isAudioAvaliable, int volume) {
        this.userId = userId;
        this.isVideoAvaliable = isVideoAvaliable;
        this.isAudioAvaliable = isAudioAvaliable;
        this.volume = volume;
    }

    public UserState copyObject(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4247, new Class[0], UserState.class);
        if(result.isSupported){
            return (UserState) result.result;
        }else{
            // The booleans and volume are copied by value, so changing the copy leaves this object
            // unchanged. userId points to the same String.
            return new UserState(this.userId, this.isVideoAvaliable, this.isAudioAvaliable, this.volume);
        }
    }
}
