/*
 * Holds the upgrade-check answer as a plain getter and setter holder with no logic. Its primitive
 * fields read 0 when the answer leaves them out.
 */
package com.cydetec.decorationworkflow.commons.bean;

/**
 * Answer of info/grayversion/search: upgradeCode 0 means a newer version is offered, with its
 * download url, release notes, isForce "1" for a forced upgrade and the version record id.
 */
public class UpdateBean {

    /**
     * A primitive int, so a missing code also reads 0, which is the same value that means an
     * upgrade is offered.
     */
    private int upgradeCode;
    private String downloadUrl;
    private String content;
    /**
     * A string rather than a boolean, so it is tested as text against "1"; any other value, null
     * included, counts as not forced.
     */
    private String isForce;
    private long id;

    public int getUpgradeCode() {
        return upgradeCode;
    }

    public void setUpgradeCode(int upgradeCode) {
        this.upgradeCode = upgradeCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
