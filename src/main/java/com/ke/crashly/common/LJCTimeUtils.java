/*
 * Formats a date to the millisecond in the default time zone, creating a new formatter on every
 * call.
 */
package com.ke.crashly.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LJCTimeUtils {
    public static String format2DateString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
    }
}
