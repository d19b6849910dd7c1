/*
 * Two device identifiers that AbTestFetcher sends as uuid and udid when non-empty.
 */
package com.cydetec.common.abtest;

public interface DeviceIdentity {
    String getUuid();

    String getUdid();
}
