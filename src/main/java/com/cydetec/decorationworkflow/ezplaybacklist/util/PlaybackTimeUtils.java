/*
 * Static helpers that turn a count of seconds into an HH:MM:SS string and append fixed query
 * parameters to a playback URL.
 */
package com.cydetec.decorationworkflow.ezplaybacklist.util;

import android.text.TextUtils;

public class PlaybackTimeUtils {
    /**
     * 格式化时长
     */
    public static String formatDuration(int second) {
        int minute = second / 60;
        second = second % 60;
        int hour;
        // The hour form starts at 59 minutes, where hour is 0, so both branches print 00:MM:SS
        // below an hour; for example, 3599 gives 00:59:59 and 3725 gives 01:02:05.
        if (minute >= 59){
            hour = minute/60;
            minute = minute%60;
            String strHour = hour<10?(hour>0?"0"+hour:"00"):""+hour;
            String strMinute = minute<10?(minute>0?"0"+minute:"00"):""+minute;
            String strSecond = second<10?(second>0?"0"+second:"00"):""+second;
            return strHour + ":" + strMinute + ":"+ strSecond;
        }
        String strMinute = minute<10?(minute>0?"0"+minute:"00"):""+minute;
        String strSecond = second<10?(second>0?"0"+second:"00"):""+second;
        return "00:" + strMinute + ":"+ strSecond;
    }

    /**
     * 拼接url
     */
    public static String buildPlaybackUrl(String url, String reencryptionPlaySafeKey, String originalVerifyCode) {
        // decodekey is added only when the key is non-empty, and its value is originalVerifyCode,
        // not the key itself.
        if (!TextUtils.isEmpty(reencryptionPlaySafeKey))
            url = url + "&x=200" + "&decodekey=" + originalVerifyCode;
        else url = url + "&x=200";
        return url;
    }
}
