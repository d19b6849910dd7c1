/*
 * One static entry point turns the JSON a room sends into ShareParams with DataParseUtil and
 * passes the result to ShareHelper.
 */
package com.cydetec.decorationworkflow.rtc;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.decoration.workflow.base.browser.util.DataParseUtil;
import com.cydetec.decoration.workflow.base.share.ShareHelper;
import com.cydetec.decoration.workflow.base.share.ShareParams;

/**
 * Native actions the voice/video room calls through its scheme links.
 */
public class RtcLiveApi {

    /**
     * "beikesteward://im_rtc/share/menu": data is the room's share config (ShareParams as JSON:
     * title, description, shareType, schema, shareChannel, miniProgram, imageUrl); it opens the
     * share dialog, or shares at once when only one channel is named.
     */
    public static void share(Context context, String data) {
        // Nothing happens for a null context or empty data, and neither case reports an error back
        // to the room.
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }
        ShareParams params = DataParseUtil.fromJson(data, ShareParams.class);
        // A parse that yields null also ends without sharing.
        if (params != null) {
            ShareHelper.share(context, params);
        }
    }
}
