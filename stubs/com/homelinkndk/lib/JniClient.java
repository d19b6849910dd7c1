// Stand-in for com.homelinkndk.lib.JniClient, the maker's native library (libJniClient.so) that
// hands out the app id and secret used to sign API requests (base.utils.ApiSignUtils). No registry
// serves it and its native code cannot be had; this stand-in returns the same kind of placeholder
// the code uses for its other credentials, so requests are signed (with a key the real servers
// would not accept) and the signing code runs.
package com.homelinkndk.lib;

import android.content.Context;

public class JniClient {

    public static String GetAppId(Context context) {
        return "YOUR_APP_ID";
    }

    public static String GetAppSecret(Context context) {
        return "YOUR_APP_SECRET";
    }
}
