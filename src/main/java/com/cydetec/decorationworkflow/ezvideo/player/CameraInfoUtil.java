/*
 * Looks up one camera of a device by list position, returning null instead of failing.
 */
package com.cydetec.decorationworkflow.ezvideo.player;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

public class CameraInfoUtil {
    private final static String TAG = CameraInfoUtil.class.getSimpleName();

    public static EZCameraInfo getCameraInfo(EZDeviceInfo deviceInfo, int index) {
        if (null == deviceInfo) {
            return null;
        }
        // Null comes back when the device reports no cameras, has no list, or the index is at or
        // past the list's end.
        if ((deviceInfo.getCameraNum() <= 0) || (deviceInfo.getCameraInfoList() == null) || (deviceInfo.getCameraInfoList().size() <= index)) {
            return null;
        }
        return deviceInfo.getCameraInfoList().get(index);
    }
}
