package com.cydetec.common.abtest;

import java.util.Map;

/**
 * After a completed request, this callback runs on the main thread.
 */
public interface FlagsCallback {

    /**
     * Invoked with the currently cached flags after a fetch attempt
     * has finished, whether it succeeded or not.
     *
     * @param flags the cached feature flags and their values.
     */
    void onFlagsReady(Map<String, String> flags);

}
