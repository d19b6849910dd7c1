/*
 * Gson fills these fields from JSON keys of the same names.
 */
package com.cydetec.common.hotfix.service;

/**
 * Envelope of the hot-fix server's answers.
 */
public class Result<T> {
    public int error_code;
    public String error_msg;
    public T data;
}
