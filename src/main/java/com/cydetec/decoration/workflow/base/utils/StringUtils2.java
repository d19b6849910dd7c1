package com.cydetec.decoration.workflow.base.utils;

/**
 * Null/empty checks (isEmpty, notEmpty); the same class as the device-info module's
 * {@code com.ke.base.deviceinfo.utils.StringUtil}.
 */
public class StringUtils2 extends com.ke.base.deviceinfo.utils.StringUtil {
}
