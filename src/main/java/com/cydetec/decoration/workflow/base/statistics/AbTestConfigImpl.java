/*
 * Supplies identity values to the A/B framework by reading device and user storage on each call,
 * so login changes show up on the next request. The device identifier is reported twice, as both
 * udid and deviceId.
 */
package com.cydetec.decoration.workflow.base.statistics;

import com.cydetec.common.abtest.AbTestConfig;
import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.utils.DeviceInfo;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;

/**
 * The app's identity for A/B flag requests, from the same sources as its analytics dependency
 * (AnalyticsSdkDependencyImpl). Values are read at request time.
 */
public class AbTestConfigImpl extends AbTestConfig {

    @Override
    public String getUuid() {
        return DeviceInfo.getUUID();
    }

    @Override
    public String getUdid() {
        return DeviceInfo.getDeviceID(AppHolder.getContext());
    }

    @Override
    public String getDeviceId() {
        return DeviceInfo.getDeviceID(AppHolder.getContext());
    }

    @Override
    public String getUcid() {
        // A ucid of 0 or below means no user is logged in and is reported as an empty string; for
        // example, 0 gives "" and 12345 gives "12345".
        long ucid = UserPrefs.getInstance().getClientUcid();
        return ucid > 0 ? String.valueOf(ucid) : "";
    }

    @Override
    public boolean isLogin() {
        // Uses the same test as getUcid, so this returns true exactly when getUcid returns a
        // non-empty value, provided the stored ucid does not change between the two reads.
        return UserPrefs.getInstance().getClientUcid() > 0;
    }

    @Override
    public String getAppVersion() {
        return DeviceInfo.getVersionName(AppHolder.getContext());
    }
}
