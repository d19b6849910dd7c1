/*
 * Host hooks for LogZ reports and zip uploads; after a handled upload, the host calls
 * LogZ.cleanDataAfterLogUpload.
 */
package com.cydetec.common.log.logx;

import org.json.JSONObject;

public interface LogNetworkProxy {
    /** Sends one report; true when it was handled. */
    boolean onRequest(JSONObject data);

    /** Uploads a zip of the records between startTime and endTime; true when it was handled. */
    boolean onLogFileUpload(String logFilePath, String startTime, String endTime);
}
