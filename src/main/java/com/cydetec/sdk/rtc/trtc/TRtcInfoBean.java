/*
 * Plain mutable holder for a status code, a description, a user id and two route ints; each
 * constructor fills only the fields it takes, leaving the rest at 0 or null.
 */
package com.cydetec.sdk.rtc.trtc;

public class TRtcInfoBean {
    public int status;
    public String description;
    public String userId;

    public int fromRoute;
    public int toRoute;

    public TRtcInfoBean(int status, String description) {
        this.status = status;
        this.description = description;
    }

    public TRtcInfoBean(String userId) {
        this.userId = userId;
    }

    public TRtcInfoBean(int status, String description, String userId) {
        this.status = status;
        this.description = description;
        this.userId = userId;
    }

    public TRtcInfoBean() {
    }
}
