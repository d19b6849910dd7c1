/*
 * Share data for one conversation id, valid until its expire_time value.
 */
package com.cydetec.sdk.im.net.response;

/**
 * Share data of a group conversation (QR code and link).
 */
public class ConvShareResult {
    public long conv_id;
    public String qrcode;
    public String share_url;
    public long expire_time;
}
