/*
 * Stand-in for the EZVIZ open SDK's com.videogo.openapi.bean.EZCameraInfo (the SDK is not served;
 * see com.videogo.openapi.EZOpenSDK). One channel of a device.
 */
package com.videogo.openapi.bean;

public class EZCameraInfo {
    private String deviceSerial;
    private int cameraNo;
    private int isShared;

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public void setCameraNo(int cameraNo) {
        this.cameraNo = cameraNo;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }
}
