/*
 * Adds the RTC dependency setter and defines RequestPermissionsCallback, which bridges such as
 * AudioPermissionBridge use to request permissions under their own request code.
 */
package com.cydetec.common.vr.itf;

import com.cydetec.common.vr.webview.VrRtcDependency;

/**
 * The page's voice-room (RTC) actions, carried out through the host's VrRtcDependency.
 */
public interface VrRtcBridgeCallBack extends BaseVrBridgeCallback {

    void setVrRtcDependency(VrRtcDependency dependency);

    /**
     * The screen asks for runtime permissions on a bridge's behalf and hands the results to every
     * bridge's onRequestPermissionsResult.
     */
    interface RequestPermissionsCallback {
        void doReqPermissions(String[] permissions, int requestCode);
    }
}
