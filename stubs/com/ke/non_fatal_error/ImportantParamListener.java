/*
 * Stand-in for the HaiShen non-fatal-error SDK (com.ke.non_fatal_error), not published anywhere:
 * a screen that registers this adds its state (as JSON) to non-fatal error reports.
 */
package com.ke.non_fatal_error;

public interface ImportantParamListener {
    String paramJson();
}
