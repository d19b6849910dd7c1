/*
 * Holds the dialog message and both button labels, which the constructor sets together and which
 * stay public for reading.
 */
package com.cydetec.common.vr.bean;

/**
 * The texts of the confirm dialog the page asks for on the back key.
 */
public class ClosePageConfigBean {
    public String text;
    public String negativeBtnText;
    public String positiveBtnText;

    public ClosePageConfigBean(String text, String negativeBtnText, String positiveBtnText) {
        this.text = text;
        this.negativeBtnText = negativeBtnText;
        this.positiveBtnText = positiveBtnText;
    }
}
