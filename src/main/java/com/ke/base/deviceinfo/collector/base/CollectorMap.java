/*
 * Only BASIC, STORAGE and SYSTEMAPP map to a SubCollector in BaseDeviceInfoCollector.create.
 */
package com.ke.base.deviceinfo.collector.base;

/** Kinds of device data a collector can gather. */
public enum CollectorMap {
    BASIC, BATTERY, BLUETOOTH, CAMERA, CPU, NET, NFC, SCREEN, SIM, STORAGE, SYSTEMAPP, UI, LOCATION
}
