/*
 * Total carried by a likes message, set only through the constructor; the no-argument constructor
 * leaves it at zero.
 */
package com.ke.live.controller.im.entity;

/** The room's like total. */
public class LikeCountsInfo {
    private int likeCount;

    public LikeCountsInfo() {
    }

    public LikeCountsInfo(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
