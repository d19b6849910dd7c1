/*
 * Pairs the statistics events reported for the dialog's negative and positive buttons; either may
 * be null.
 */
package com.cydetec.common.vr.bean;

/**
 * The statistics events of the two buttons of the back-key dialog.
 */
public class VRBackButtonClickDiglogDigEventBean {
    public VRDigEventBean negative;
    public VRDigEventBean positive;

    public VRBackButtonClickDiglogDigEventBean(VRDigEventBean negative, VRDigEventBean positive) {
        this.negative = negative;
        this.positive = positive;
    }
}
