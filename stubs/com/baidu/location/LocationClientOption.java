/* Stand-in for the Baidu location SDK's options (com.baidu.location); see LocationClient.java. */
package com.baidu.location;

public class LocationClientOption {
    String coorType = "gcj02";
    boolean needAddress;
    boolean needPoiList;
    /**
     * Stored only: the client uses the GPS provider whenever it is enabled, unlike the SDK.
     */
    boolean openGps;

    /** Kept for the record: the stand-in reports the platform's WGS-84 position whatever is asked. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setIsNeedLocationPoiList(boolean needPoiList) {
        this.needPoiList = needPoiList;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
