/*
 * Collects app and session facts in public fields and user, device and location facts in three
 * nested objects, so a JSON serializer writes one nested document. The nested objects are created
 * along with the bean, so they are never null unless a caller replaces them.
 */
package com.cydetec.decorationworkflow.commons.bean;

/**
 * The "static data" a web page reads through the bridge (_getStaticData) and receives as the
 * staticData cookie: app, device, session and user facts, serialized to JSON by fastjson.
 */
public class StaticDataBean {
    public String deviceId;
    public String appVersion;
    public String network;
    public String scheme;
    public String sysModel;
    public String sysVersion;
    public String appName;
    public String accessToken;
    /**
     * Unlike its siblings, UserInfo uses private fields with getters and setters, and fastjson
     * still picks these up through the getters.
     */
    public UserInfo userInfo = new UserInfo();
    public DeviceInfo deviceInfo = new DeviceInfo();
    public ExtraData extraData = new ExtraData();

    public static class UserInfo {
        private String userId;
        private String userName;
        private String userRole;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserRole() {
            return userRole;
        }

        public void setUserRole(String userRole) {
            this.userRole = userRole;
        }
    }

    public static class DeviceInfo {
        public String ssid;
        public String udid;
        public String uuid;
    }

    public static class ExtraData {
        /**
         * The coordinates are strings, so they are sent exactly as formatted by whoever sets them.
         */
        public String latitude;
        public String longitude;
    }
}
