/*
 * Stand-in for the EZVIZ open SDK's com.videogo.util.SDCardUtil (the SDK is not served; see
 * com.videogo.openapi.EZOpenSDK). Asks Android about the external storage.
 */
package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

public class SDCardUtil {
    public static boolean isSDCardUseable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the external storage, 0 when it cannot be read. */
    public static long getSDCardRemainSize() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
