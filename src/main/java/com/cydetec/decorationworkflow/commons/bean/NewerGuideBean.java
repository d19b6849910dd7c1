/*
 * Describes one guide popup and its buttons as plain getters and setters. Both the outer class and
 * ButtonBean implement Serializable because the whole object is passed as a single argument value.
 */
package com.cydetec.decorationworkflow.commons.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One newcomer-guide popup of info/pop-up/home: titles, a (gif) picture, one or two buttons and
 * the guide version that is remembered once it has been shown. Passed to GuideDialog as the
 * "newer_guide" argument, hence Serializable.
 */
public class NewerGuideBean implements Serializable {

    private String title;
    private String subTitle;
    private String picUrl;
    /**
     * A primitive int, so it reads 0 when the answer omits it.
     */
    private int version;
    /**
     * Null until set; it may hold only one button, so a caller must check the size before reading
     * a second one.
     */
    private List<ButtonBean> button;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    public void setButton(List<ButtonBean> button) {
        this.button = button;
    }

    /**
     * Has to stay Serializable, together with its fields; otherwise serializing the outer bean
     * throws NotSerializableException.
     */
    public static class ButtonBean implements Serializable {
        private String text;
        /**
         * The button's target, kept as a raw string that this class never checks.
         */
        private String jumpTo;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getJumpTo() {
            return jumpTo;
        }

        public void setJumpTo(String jumpTo) {
            this.jumpTo = jumpTo;
        }
    }
}
