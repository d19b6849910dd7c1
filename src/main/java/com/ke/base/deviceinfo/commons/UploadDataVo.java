/*
 * Fields have getters only, so they are filled by deserialising a server reply. Both read 0 when
 * absent.
 */
package com.ke.base.deviceinfo.commons;

/** Upload configuration: whether to collect (uswitch 1) and after how many seconds again. */
public class UploadDataVo {
    private int expire;
    private int uswitch;

    public int getExpire() {
        return expire;
    }

    public int getUswitch() {
        return uswitch;
    }
}
