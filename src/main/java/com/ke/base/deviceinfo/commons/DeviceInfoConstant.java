/*
 * Shared string keys ext, action and ucid, held as public constants.
 */
package com.ke.base.deviceinfo.commons;

public final class DeviceInfoConstant {

    public static final String EXT = "ext";
    public static final String ACTION = "action";
    public static final String UCID = "ucid";



}
