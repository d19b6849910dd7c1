/*
 * Supplies the analytics SDK with the values it asks for through the AnalyticsSdkDependency
 * interface. The upload target comes from DigConfig2, and the user, session and device identifiers
 * are read from UserPrefs, SessionTracker and DeviceInfo on each call. The debug flag, location,
 * city, product id and token are fixed values.
 */
package com.cydetec.decoration.workflow.base.statistics;

import com.cydetec.decoration.workflow.base.config.AppHolder;
import com.cydetec.decoration.workflow.base.config.DigConfig2;
import com.cydetec.decoration.workflow.base.tracking.SessionTracker;
import com.cydetec.decoration.workflow.base.utils.AppInfo;
import com.cydetec.decoration.workflow.base.utils.DeviceInfo;
import com.cydetec.decoration.workflow.base.utils.storage.UserPrefs;
import com.cydetec.sdk.analytics.dependency.AnalyticsSdkDependency;

public class AnalyticsSdkDependencyImpl implements AnalyticsSdkDependency {

    @Override
    public boolean isDebug() { //是否是debug状态
        return false;
    }

    @Override
    public String getUploadServerType() {
        return DigConfig2.getStaticsDigUri();
    }

    @Override
    public String getUcid() {
        // Concatenating with "" turns the client ucid into a String whatever type the getter
        // returns.
        return UserPrefs.getInstance().getClientUcid() + "";
    }

    @Override
    public String getSsid() {
        return SessionTracker.getSessionId();
    }

    @Override
    public String getUdid() {
        return DeviceInfo.getDeviceID(AppHolder.getContext());
    }

    @Override
    public String getUuid() {
        return DeviceInfo.getUUID();
    }

    @Override
    public String getChannel() {
        return DeviceInfo.getChannel(AppHolder.getContext());
    }

    @Override
    public double[] getLongitudeAndLatitude() {
        // Location is not collected, so the SDK always receives longitude 0 and latitude 0.
        return new double[]{0, 0};
    }

    @Override
    public String getCityId() {
        return "110000";
    }

    public String getProvince() {
        return null;
    }

    @Override
    public String getProductId() {
        return "bigc_app_ershou";
    }

    @Override
    public String getUserAgent() {
        return AppInfo.getUserAgent();
    }

    @Override
    public String getToken() {
        return null;
    }

}
