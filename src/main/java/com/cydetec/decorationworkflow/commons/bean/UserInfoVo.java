/*
 * Describes one list row as plain fields with getters and setters and no logic. The string fields
 * stay null until set.
 */
package com.cydetec.decorationworkflow.commons.bean;

/**
 * One row of the "My" page list: icon, title, right-hand text, the URL it opens and a red dot.
 */
public class UserInfoVo {

    private String icon;
    private String title;
    private String text;
    private String jumpUrl;
    /**
     * A primitive boolean, so a row has no red dot unless this is set to true.
     */
    private boolean hasRedPoint;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public boolean isHasRedPoint() {
        return hasRedPoint;
    }

    public void setHasRedPoint(boolean hasRedPoint) {
        this.hasRedPoint = hasRedPoint;
    }
}
