/*
 * Plain counters for a live session: online viewers, likes, orders and coupons.
 */
package com.ke.live.video.core.entity;

public class CountBean {
    /**
     * 在线观看人数
     */
    public int onLiveUserCount;
    /**
     * 点赞数
     */
    public int userLikeCount;
    /**
     * 订单数
     */
    public int order_num;
    /**
     * 优惠券数
     */
    public int coupon_num;
}
