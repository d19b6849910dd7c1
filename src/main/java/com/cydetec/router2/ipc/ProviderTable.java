/*
 * Fills a caller-owned map like the other tables do; the value type limits entries to IpcProvider
 * subclasses.
 */
package com.cydetec.router2.ipc;

import java.util.Map;

/**
 * A module's IPC provider table ($Module$IpcProvider): URL prefix to IpcProvider class.
 */
public interface ProviderTable {
    void getProviderMapping(Map<String, Class<? extends IpcProvider>> map);
}
