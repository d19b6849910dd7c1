/*
 * Stand-in for the EZVIZ open SDK's com.videogo.util.Utils (the SDK is not served; see
 * com.videogo.openapi.EZOpenSDK): the dp-to-pixel helper the app uses.
 */
package com.videogo.util;

import android.content.Context;

public class Utils {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
