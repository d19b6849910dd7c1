/*
 * Mutable holder for a splash screen's settings: a display flag, a media URL and type, a jump URL,
 * a duration, and gift, receive and praise values. Each field has a plain getter and setter pair,
 * with no checks and no derived values.
 */
package com.cydetec.decorationworkflow.commons.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class SplashBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A bean whose flag is never set reports isDisplay() as false.
     */
    private boolean display;
    private String mediaUrl;
    private String mediaType;
    private String jumpUrl;
    /**
     * The int fields default to 0 until they are set; no range or unit is checked anywhere in this
     * class.
     */
    private int duration;
    private String giftText;
    private int giftType;
    private String receiveText;
    private int praiseType;

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getGiftText() {
        return giftText;
    }

    public void setGiftText(String giftText) {
        this.giftText = giftText;
    }

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public String getReceiveText() {
        return receiveText;
    }

    public void setReceiveText(String receiveText) {
        this.receiveText = receiveText;
    }

    public int getPraiseType() {
        return praiseType;
    }

    public void setPraiseType(int praiseType) {
        this.praiseType = praiseType;
    }
}
