/*
 * Request body for the device-info server. Apart from platform, which is fixed to android and is
 * the only field with a getter, every field is write-only here. timestamp stays 0 and the strings
 * stay null until their setters run.
 */
package com.ke.base.deviceinfo.commons;

/** Request body of the device-info server: the encrypted data and what the key is made from. */
public class DataInfoBean {
    private String version;
    private String packageName;
    private String platform = "android";
    private long timestamp;
    private String ticket;
    private String data;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPlatform() {
        return platform;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setData(String data) {
        this.data = data;
    }
}
