/*
 * Holds two public fields with no logic; code stays 0 and message null until they are set.
 */
package com.cydetec.jglive.net.api.bean;

/**
 * Envelope of every answer of the "Live" host: a business code (2000 means success, see
 * {@link BaseResultDataInfo#isSuccess()}) and the server's message.
 */
public class BaseResultInfo {
    public int code;
    public String message;
}
