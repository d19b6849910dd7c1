/*
 * Stand-in for the HaiShen non-fatal-error SDK (com.ke.non_fatal_error), not published anywhere:
 * keeps the registered ImportantParamListeners whose JSON goes into each non-fatal error report.
 */
package com.ke.non_fatal_error;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedbackListenerManager {
    private static final List<ImportantParamListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void registerFeedbackListener(ImportantParamListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(ImportantParamListener listener) {
        LISTENERS.remove(listener);
    }

    static List<String> collectParams() {
        List<String> params = new ArrayList<>();
        for (ImportantParamListener listener : LISTENERS) {
            try {
                String json = listener.paramJson();
                if (json != null) {
                    params.add(json);
                }
            } catch (Throwable ignored) {
                // a screen that fails to describe itself adds nothing
            }
        }
        return params;
    }
}
