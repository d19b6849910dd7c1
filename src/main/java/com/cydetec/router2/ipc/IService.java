/*
 * The only method takes the whole query as one string and returns the full answer in one Bundle.
 */
package com.cydetec.router2.ipc;

import android.os.Bundle;

/**
 * The service behind an IpcProvider: answers one query URL with a Bundle.
 */
public interface IService {
    Bundle getBundle(String query);
}
