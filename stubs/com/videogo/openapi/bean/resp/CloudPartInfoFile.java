/*
 * Stand-in for the EZVIZ open SDK's com.videogo.openapi.bean.resp.CloudPartInfoFile, one
 * cloud-stored recording segment (the SDK is not served; see com.videogo.openapi.EZOpenSDK).
 * The app only names the type (ezplaybacklist.model.PlaybackCloudFiles).
 */
package com.videogo.openapi.bean.resp;

public class CloudPartInfoFile {
    private String fileId;
    private String startTime;
    private String endTime;
    private long fileSize;
    private String downloadPath;
    private String picUrl;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
