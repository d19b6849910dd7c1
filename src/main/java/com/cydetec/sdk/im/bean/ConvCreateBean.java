/*
 * isNew tells the caller whether convBean was just made or is the existing conversation with the
 * same members.
 */
package com.cydetec.sdk.im.bean;

/**
 * A conversation just created (or the existing one with the same members).
 */
public class ConvCreateBean {
    public boolean isNew;
    public ConvBean convBean;

    public ConvCreateBean(boolean isNew, ConvBean convBean) {
        this.isNew = isNew;
        this.convBean = convBean;
    }
}
