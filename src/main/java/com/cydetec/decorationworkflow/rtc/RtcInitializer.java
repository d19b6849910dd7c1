/*
 * Both methods hand straight over to InitSdk and keep no state of their own.
 */
package com.cydetec.decorationworkflow.rtc;

import com.cydetec.common.vr.init.InitSdk;
import com.cydetec.decoration.workflow.base.utils.AppInfo;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;

/**
 * RTC set-up for the VR pages. initRtc (start-up) installs the router-backed RTC dependency and
 * the RTC parameters, which follow the IM environment (1 online, 3 test, with the matching app
 * secret as in ChatSdkHelper); configureRtcParams (after a login) hands the signed-in user to the
 * RTC module.
 */
public class RtcInitializer {

    public static void initRtc() {
        InitSdk.initRtcDependency(new RouterRtcDependency());
        // Read at call time, so a later change of the IM switch only takes effect when initRtc
        // runs again.
        boolean online = UserPrefs.getInstance().isImSwitch();
        InitSdk.initRtcParams(online ? 1 : 3, online ? "YOUR_IM_APP_SECRET_ONLINE" : "YOUR_IM_APP_SECRET_TEST",
                "YOUR_IM_APP_ID", AppInfo.getUserAgent());
    }

    public static void configureRtcParams() {
        InitSdk.initRtc();
    }
}
