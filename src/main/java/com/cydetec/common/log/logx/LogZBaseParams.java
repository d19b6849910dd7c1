/*
 * Immutable set of device facts, built once with the Builder and then read by LogZ for every
 * record. Unset fields stay null, and their keys are left out of records.
 */
package com.cydetec.common.log.logx;

/**
 * Fixed facts stamped on every LogZ record.
 */
public class LogZBaseParams {
    /**
     * The fields are final, so an instance built once can be read from any logging thread without
     * locking.
     */
    private final String deviceId;
    private final String model;
    private final String platform;
    private final String sdkVersion;
    private final String osVersion;

    /**
     * Copies the builder's values, so later setter calls on the same Builder don't change an
     * instance already built.
     */
    private LogZBaseParams(Builder b) {
        deviceId = b.deviceId;
        model = b.model;
        platform = b.platform;
        sdkVersion = b.sdkVersion;
        osVersion = b.osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Setters return the builder for chaining; build can be called more than once, each time
     * giving a separate snapshot.
     */
    public static class Builder {
        private String deviceId;
        private String model;
        private String platform;
        private String sdkVersion;
        private String osVersion;

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public LogZBaseParams build() {
            return new LogZBaseParams(this);
        }
    }
}
